package net.minecraft.nbt;

/**
 * Stand-in (stubs/) for Minecraft's SNBT reader: compounds, lists, quoted and bare strings,
 * numbers with the b/s/L/f/d suffixes, true/false.
 */
public final class TagParser {
    private final String s;
    private int pos;

    private TagParser(String s) { this.s = s; }

    /**
     * Errors are plain Exceptions in this stub; Minecraft throws a CommandSyntaxException.
     */
    public static CompoundTag parseTag(String snbt) throws Exception {
        TagParser p = new TagParser(snbt);
        CompoundTag tag = p.compound();
        p.skip();
        if (p.pos != p.s.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private Exception error(String msg) { return new Exception(msg + " at: " + pos + " in " + s); }

    private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    private void expect(char c) throws Exception {
        skip();
        if (pos >= s.length() || s.charAt(pos) != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private boolean peek(char c) {
        skip();
        return pos < s.length() && s.charAt(pos) == c;
    }

    private CompoundTag compound() throws Exception {
        expect('{');
        CompoundTag tag = new CompoundTag();
        while (!peek('}')) {
            String key = string();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.put(key, value());
            if (!peek(',')) break;
            pos++;
        }
        expect('}');
        return tag;
    }

    private Tag value() throws Exception {
        if (peek('{')) return compound();
        // Typed arrays such as [I;1,2] fail here, unlike Minecraft, which reads them.
        if (peek('[')) {
            pos++;
            ListTag list = new ListTag();
            while (!peek(']')) {
                list.add(value());
                if (!peek(',')) break;
                pos++;
            }
            expect(']');
            return list;
        }
        boolean quoted = peek('"') || peek('\'');
        String text = string();
        return quoted ? new PrimitiveTag(text, "") : bare(text);
    }

    private String string() throws Exception {
        skip();
        if (pos < s.length() && (s.charAt(pos) == '"' || s.charAt(pos) == '\'')) {
            char q = s.charAt(pos++);
            StringBuilder b = new StringBuilder();
            while (pos < s.length() && s.charAt(pos) != q) {
                char c = s.charAt(pos++);
                // Any escaped character is kept here; Minecraft accepts only a backslash or the
                // quote after a backslash.
                if (c == '\\' && pos < s.length()) c = s.charAt(pos++);
                b.append(c);
            }
            expect(q);
            return b.toString();
        }
        int start = pos;
        while (pos < s.length() && "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-.+".indexOf(s.charAt(pos)) >= 0) pos++;
        return s.substring(start, pos);
    }

    private Tag bare(String t) throws Exception {
        if (t.isEmpty()) throw error("Expected value");
        if (t.equals("true") || t.equals("false")) return new PrimitiveTag((byte) (t.equals("true") ? 1 : 0), "b");
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String n = t.substring(0, t.length() - 1);
            return switch (last) {
                case 'b' -> new PrimitiveTag(Byte.parseByte(n), "b");
                case 's' -> new PrimitiveTag(Short.parseShort(n), "s");
                case 'l' -> new PrimitiveTag(Long.parseLong(n), "L");
                case 'f' -> new PrimitiveTag(Float.parseFloat(n), "f");
                case 'd' -> new PrimitiveTag(Double.parseDouble(n), "d");
                // An unsuffixed 1. or 1.5e3 stays a string here; Minecraft reads both as doubles.
                default -> t.matches("[-+]?\\d+") ? new PrimitiveTag(Integer.parseInt(t), "")
                        : t.matches("[-+]?\\d*\\.\\d+") ? new PrimitiveTag(Double.parseDouble(t), "d")
                        : new PrimitiveTag(t, "");
            };
        } catch (NumberFormatException e) {
            return new PrimitiveTag(t, "");
        }
    }
}
