package cn.m4399.activation;

/**
 * The activation views' resources, looked up by name in the game's package
 * (ActivationApi.Utils.context and packageName, set by GameActivation.activate).
 */
public class Activation {
    public static final Resources resources = new Resources();

    public static class Resources {
        public int getIdentifier(String name, String type) {
            return ActivationApi.Utils.context.getResources()
                    .getIdentifier(name, type, ActivationApi.Utils.packageName);
        }

        public int getStyle(String name) {
            return getIdentifier(name, "style");
        }

        public int getLayout(String name) {
            return getIdentifier(name, "layout");
        }

        public int getId(String name) {
            return getIdentifier(name, "id");
        }

        public String getString(String name) {
            return ActivationApi.Utils.context.getString(getIdentifier(name, "string"));
        }

        /**
         * Whether a text has the form of an activation code, by the pattern that the string
         * m4399single_activation_code_pattern gives.
         */
        public boolean isActivationCode(String text) {
            return text != null && text.trim().matches(getString("m4399single_activation_code_pattern"));
        }
    }
}
