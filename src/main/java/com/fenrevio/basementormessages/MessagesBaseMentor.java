package com.fenrevio.basementormessages;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.hibernate.proxy.HibernateProxy;

/**
 * Texts of the system, read from the .properties bundles under /messages on the classpath. Each
 * getter looks in its own bundle first and then in the others, so a key is found wherever it is
 * kept. A key found in no bundle is returned as it is, which also lets callers pass ready texts.
 * Details fill the {n} placeholders of the text (java.text.MessageFormat).
 */
public final class MessagesBaseMentor {

    public static final Locale LOCALE = Locale.forLanguageTag("pt-BR");

    static final String BUNDLE_MESSAGES = "messages/messages";
    static final String BUNDLE_ERRORS = "messages/errors";
    static final String BUNDLE_VALIDATION = "messages/validation";
    static final String BUNDLE_TEXT_DETAILS = "messages/text_details";
    static final String BUNDLE_DIALOGS = "messages/dialogs";
    static final String BUNDLE_TASKS = "messages/tasks";
    static final String BUNDLE_HISTORICO = "messages/historico_lancamentos";
    static final String BUNDLE_HISTORICO_GER = "messages/historico_lancamentos_ger";
    static final String BUNDLE_ERRORS_BD = "messages/bd_errors";
    static final String BUNDLE_REPORTS = "messages/reports";
    static final String BUNDLE_TOKENS_2FA = "messages/tokens_2fa";

    /**
     * Bundles searched after a getter's own bundle, in this order.
     */
    private static final String[] TEXT_BUNDLES = {BUNDLE_MESSAGES, BUNDLE_ERRORS, BUNDLE_VALIDATION,
        BUNDLE_TEXT_DETAILS, BUNDLE_DIALOGS, BUNDLE_TASKS, BUNDLE_HISTORICO, BUNDLE_HISTORICO_GER,
        BUNDLE_ERRORS_BD};

    private static final String TOKEN_2FA_PREFIX = "token.";

    private static final Pattern QUALIFIED_CLASS_NAME = Pattern.compile("[a-z_][\\w]*(\\.[a-z_][\\w]*)*\\.[A-Z][\\w$]*");

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\d+[,}]");

    private static volatile List<String> tokens2fa;

    private MessagesBaseMentor() {
    }

    /**
     * General texts: labels, entity names (class names are keys too) and M.* messages.
     */
    public static String getMsg(String key, Object... details) {
        return get(BUNDLE_MESSAGES, key, details);
    }

    /**
     * Error messages, E.* and W.* codes; the exceptions build their messages from here.
     */
    public static String getErrorMsg(String key, Object... details) {
        return get(BUNDLE_ERRORS, key, details);
    }

    /**
     * Messages for database errors, whose keys are the codes E.BD.GEN.* and fragments of the
     * database's own error texts.
     */
    public static String getErrorMsgBD(String key, Object... details) {
        return get(BUNDLE_ERRORS_BD, key, details);
    }

    /**
     * Validation messages, V.* codes.
     */
    public static String getValidationMsg(String key, Object... details) {
        return get(BUNDLE_VALIDATION, key, details);
    }

    /**
     * Descriptive texts written into records (observations, descriptions).
     */
    public static String getTextDetailsMsg(String key, Object... details) {
        return get(BUNDLE_TEXT_DETAILS, key, details);
    }

    /**
     * Texts of the dialogs shown by reports and smart components.
     */
    public static String getDialogMsg(String key, Object... details) {
        return get(BUNDLE_DIALOGS, key, details);
    }

    /**
     * Descriptions of the background tasks and of their results.
     */
    public static String getDefTasks(String key, Object... details) {
        return get(BUNDLE_TASKS, key, details);
    }

    /**
     * Standard histories (historicos) of accounting postings.
     */
    public static String getBaseHistoricoLancamentos(String key, Object... details) {
        return get(BUNDLE_HISTORICO, key, details);
    }

    /**
     * Standard histories of management (gerencial) postings.
     */
    public static String getBaseHistoricoLancamentosGer(String key, Object... details) {
        return get(BUNDLE_HISTORICO_GER, key, details);
    }

    /**
     * The database error bundle itself; callers look for its keys in stack traces.
     */
    public static ResourceBundle getResourceBundleErrorsBD() {
        return getBundle(BUNDLE_ERRORS_BD);
    }

    /**
     * The bundle handed to JasperReports as REPORT_RESOURCE_BUNDLE ($R{key} in the templates): the
     * report texts, and for keys they lack the general texts, so templates can name labels and
     * entities too.
     */
    public static ResourceBundle getResourceBundleReports() {
        return new ReportsBundle();
    }

    /**
     * The highest index accepted by getBase2faTokens; tokens go from 0 to this value.
     */
    public static int getMax2faTokens() {
        return getTokens2fa().size() - 1;
    }

    /**
     * The two-factor token at the index. An index out of range wraps around the list.
     */
    public static String getBase2faTokens(int index) {
        List<String> tokens = getTokens2fa();
        if (tokens.isEmpty()) {
            throw new MissingResourceException("No two-factor tokens in " + BUNDLE_TOKENS_2FA,
                    MessagesBaseMentor.class.getName(), TOKEN_2FA_PREFIX + index);
        }
        return tokens.get(Math.floorMod(index, tokens.size()));
    }

    private static List<String> getTokens2fa() {
        List<String> ret = tokens2fa;
        if (ret == null) {
            ResourceBundle bundle = getBundle(BUNDLE_TOKENS_2FA);
            List<String> list = new ArrayList<>();
            for (int i = 0; bundle.containsKey(TOKEN_2FA_PREFIX + i); i++) {
                list.add(bundle.getString(TOKEN_2FA_PREFIX + i).trim());
            }
            ret = Collections.unmodifiableList(list);
            tokens2fa = ret;
        }
        return ret;
    }

    private static ResourceBundle getBundle(String name) {
        return ResourceBundle.getBundle(name, LOCALE,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }

    /**
     * The text of the key, from the given bundle or else from the first other bundle holding it,
     * with the details in place. An unknown key is returned as it is (formatted when it holds
     * placeholders and details are given); a null key gives null.
     */
    static String get(String firstBundle, String key, Object... details) {
        if (key == null) {
            return null;
        }
        String pattern = find(firstBundle, key);
        if (pattern == null) {
            // a ready text: formatted only when it holds {n} placeholders (it may hold JSON)
            return PLACEHOLDER.matcher(key).find() ? format(key, details) : key;
        }
        return format(pattern, details);
    }

    /**
     * A qualified class name that is not a key itself falls back to its simple name, the key of
     * the entity names.
     */
    static String find(String firstBundle, String key) {
        String found = findExact(firstBundle, key);
        if (found == null && QUALIFIED_CLASS_NAME.matcher(key).matches()) {
            found = findExact(firstBundle, key.substring(key.lastIndexOf('.') + 1));
        }
        return found;
    }

    private static String findExact(String firstBundle, String key) {
        ResourceBundle first = getBundle(firstBundle);
        if (first.containsKey(key)) {
            return first.getString(key);
        }
        for (String name : TEXT_BUNDLES) {
            if (!name.equals(firstBundle)) {
                ResourceBundle bundle = getBundle(name);
                if (bundle.containsKey(key)) {
                    return bundle.getString(key);
                }
            }
        }
        return null;
    }

    /**
     * Texts without placeholders are returned untouched (so quotes in them need no escaping).
     * Placeholders without a detail show as empty texts, since some codes are raised both with
     * and without their details. A pattern that MessageFormat rejects is returned with the
     * details appended.
     */
    static String format(String pattern, Object... details) {
        if (pattern.indexOf('{') < 0) {
            return pattern;
        }
        int given = details == null ? 0 : details.length;
        Object[] args = new Object[given];
        for (int i = 0; i < given; i++) {
            args[i] = describe(details[i]);
        }
        try {
            MessageFormat mf = new MessageFormat(pattern, LOCALE);
            Format[] formats = mf.getFormatsByArgumentIndex();
            for (int i = 0; i < given && i < formats.length; i++) {
                if (formats[i] != null && details[i] != null) {
                    args[i] = details[i];
                }
            }
            int used = formats.length;
            if (used <= given) {
                return mf.format(args);
            }
            Object[] padded = new Object[used];
            System.arraycopy(args, 0, padded, 0, given);
            for (int i = given; i < used; i++) {
                padded[i] = "";
            }
            return tidyEmptyDetails(mf.format(padded));
        } catch (IllegalArgumentException ex) {
            StringBuilder sb = new StringBuilder(pattern);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    /**
     * Removes what an empty detail leaves behind: empty parentheses, a colon or dash right before
     * the end or a punctuation mark, spaces before punctuation and doubled spaces. For example
     * "Pessoa não encontrada: ." becomes "Pessoa não encontrada.".
     */
    static String tidyEmptyDetails(String text) {
        return text.replaceAll("\\s*\\(\\s*\\)", "")
                .replaceAll("\\s*[:\\-]\\s*(?=[.;,]|$)", "")
                .replaceAll("[ \\t]+([.;,])", "$1")
                .replaceAll("[ \\t]{2,}", " ")
                .trim();
    }

    /**
     * The text shown for a detail: whole numbers without grouping (they are mostly ids and
     * codes), decimals with two to six places, dates as dd/MM/yyyy (plus the time when it is not
     * midnight), and for objects without a toString of their own (entities) their identifier and
     * description or name. Null shows as an empty text. An entity that is still a lazy proxy is
     * described as the entity behind it.
     */
    static String describe(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof HibernateProxy) {
            value = ((HibernateProxy) value).getHibernateLazyInitializer().getImplementation();
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return value.toString();
        }
        if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
            DecimalFormat df = new DecimalFormat("#,##0.00####", DecimalFormatSymbols.getInstance(LOCALE));
            return df.format(value);
        }
        if (value instanceof Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            boolean midnight = cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0
                    && cal.get(Calendar.SECOND) == 0;
            return new SimpleDateFormat(midnight ? "dd/MM/yyyy" : "dd/MM/yyyy HH:mm:ss", LOCALE).format((Date) value);
        }
        if (value instanceof LocalDate) {
            return ((LocalDate) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        }
        if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        }
        if (value instanceof Enum || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return value.toString();
        }
        if (hasOwnToString(value.getClass())) {
            return value.toString();
        }
        return describeBean(value);
    }

    private static boolean hasOwnToString(Class<?> clazz) {
        try {
            return clazz.getMethod("toString").getDeclaringClass() != Object.class;
        } catch (NoSuchMethodException ex) {
            return false;
        }
    }

    /**
     * "identificador - descricao" from the first of getDescricao, getNome, getRazaoSocial and
     * getCodigo that has a value (or the person's name through getPessoa); either part alone when
     * the other is missing; the simple class name when the object has neither.
     */
    private static String describeBean(Object value) {
        Object id = invokeGetter(value, "getIdentificador");
        Object text = null;
        for (String getter : new String[]{"getDescricao", "getNome", "getRazaoSocial", "getCodigo"}) {
            text = invokeGetter(value, getter);
            if (text != null && !String.valueOf(text).trim().isEmpty()) {
                break;
            }
            text = null;
        }
        if (text == null) {
            Object pessoa = invokeGetter(value, "getPessoa");
            if (pessoa != null) {
                text = invokeGetter(pessoa, "getNome");
            }
        }
        if (id != null && text != null) {
            return id + " - " + text;
        }
        if (id != null) {
            return value.getClass().getSimpleName() + " " + id;
        }
        if (text != null) {
            return String.valueOf(text);
        }
        return value.getClass().getSimpleName();
    }

    private static Object invokeGetter(Object target, String name) {
        try {
            Method m = target.getClass().getMethod(name);
            if (m.getParameterCount() != 0) {
                return null;
            }
            return m.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return null;
        }
    }

    /**
     * The reports bundle followed by the general text bundles.
     */
    static final class ReportsBundle extends ResourceBundle {

        @Override
        protected Object handleGetObject(String key) {
            return find(BUNDLE_REPORTS, key);
        }

        @Override
        public Enumeration<String> getKeys() {
            Set<String> keys = new TreeSet<>(getBundle(BUNDLE_REPORTS).keySet());
            for (String name : TEXT_BUNDLES) {
                keys.addAll(getBundle(name).keySet());
            }
            return Collections.enumeration(keys);
        }
    }
}
