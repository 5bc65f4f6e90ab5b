#version 150

// Thermal lens: Sampler0 is the scope image colour, Sampler1 its depth. Brightness and nearness
// give a heat value in 0..1, which is mapped onto a black-blue-magenta-orange-yellow-white palette.

uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

uniform vec4 ColorModulator;

in vec2 texCoord0;

out vec4 fragColor;

// Vanilla near plane, and an assumed far plane for linearising the depth buffer.
const float NEAR = 0.05;
const float FAR = 256.0;
// Distance in blocks at which nearness fades to zero.
const float WARM_RANGE = 48.0;

vec3 palette(float t) {
    vec3 black   = vec3(0.0, 0.0, 0.0);
    vec3 blue    = vec3(0.1, 0.0, 0.6);
    vec3 magenta = vec3(0.8, 0.0, 0.7);
    vec3 orange  = vec3(1.0, 0.5, 0.0);
    vec3 yellow  = vec3(1.0, 0.9, 0.1);
    vec3 white   = vec3(1.0, 1.0, 1.0);
    if (t < 0.2) return mix(black, blue, t / 0.2);
    if (t < 0.4) return mix(blue, magenta, (t - 0.2) / 0.2);
    if (t < 0.65) return mix(magenta, orange, (t - 0.4) / 0.25);
    if (t < 0.85) return mix(orange, yellow, (t - 0.65) / 0.2);
    return mix(yellow, white, (t - 0.85) / 0.15);
}

void main() {
    vec3 color = texture(Sampler0, texCoord0).rgb;
    float depth = texture(Sampler1, texCoord0).r;

    float brightness = dot(color, vec3(0.299, 0.587, 0.114));

    // Depth buffer value back to a view distance; nearer is warmer.
    float ndc = depth * 2.0 - 1.0;
    float dist = 2.0 * NEAR * FAR / (FAR + NEAR - ndc * (FAR - NEAR));
    float nearness = clamp(1.0 - dist / WARM_RANGE, 0.0, 1.0);

    float heat = 0.55 * brightness + 0.45 * nearness;
    // Nothing was drawn where depth is 1 (sky), so it reads cold.
    if (depth >= 1.0) heat *= 0.3;

    fragColor = vec4(palette(clamp(heat, 0.0, 1.0)), 1.0) * ColorModulator;
}
