package net.minecraft.client;

/** Stand-in (stubs/) for Minecraft's camera perspective. */
public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }
}
