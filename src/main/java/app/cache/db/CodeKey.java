/*
 * A value key pairing a code with a label. Two keys match only when both fields match, and a null
 * field matches only null.
 */
package app.cache.db;

public class CodeKey {
    private String code;
    private String label;

    public CodeKey(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CodeKey codeKey = (CodeKey) o;

        if (code != null ? !code.equals(codeKey.code) : codeKey.code != null) return false;
        return label != null ? label.equals(codeKey.label) : codeKey.label == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31 multiplier on the code's hash and adds the label's hash, with a null
        // counting as 0; with both fields null the result is 0.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }
}
