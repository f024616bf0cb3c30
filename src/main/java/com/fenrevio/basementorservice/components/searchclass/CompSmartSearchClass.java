/*
 * Turns a free-typed search string into a list of field/value/criteria entries for a SearchClass.
 * It works by guessing what kind of value the string holds. Detectors run in a fixed order
 * (prefixed specific code, CPF/CNPJ, date, then integer, decimal or text), and the first one that
 * yields entries wins. Each detector uses findIt to pick the active SearchClassFields tagged with
 * its smart-search type, converts the string into a suitable value and wraps one
 * VOSmartSearchClassField per field through addFiels. The Number overload of addFiels also adapts
 * the value to each field's declared Java class.
 */
package com.fenrevio.basementorservice.components.searchclass;

import com.fenrevio.basementor.constants.enums.searchclass.EnumConstSmartSearchClass;
import com.fenrevio.basementor.model.impl.VOSmartSearchClassField;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.stereotype.Component;

@Component
public class CompSmartSearchClass {

    /**
     * Digit counts checked against the output of ToolString.onlyNumbers before running the CNPJ
     * and CPF validators.
     */
    private int CNPJ_LENGHT = 14;
    private int CPF_LENGHT = 11;

    /**
     * Returns the first non-empty detector result. If every earlier detector finds nothing, the
     * text/number fallback decides, and its list may be empty. searchClass.getSearchFields() must
     * be non-null, because every detector iterates it.
     */
    public List<VOSmartSearchClassField> getSearchFieldSmartSearch(SearchClass searchClass, String dataToAnalise) {
        // A null input is searched as an empty string and goes straight to text matching, skipping
        // the typed detectors.
        if (dataToAnalise == null) {
            dataToAnalise = "";
            return detectAsText(searchClass, dataToAnalise);
        }
        List<VOSmartSearchClassField> found = null;
        // Order matters: a specific-code prefix beats everything, and an 11- or 14-digit valid
        // CPF/CNPJ is claimed before it could be read as a plain integer.
        found = detectAsSpecific(searchClass, dataToAnalise);
        if (!found.isEmpty()) {
            return found;
        }
        found = detectAsCodigo(searchClass, dataToAnalise);
        if (!found.isEmpty()) {
            return found;
        }
        found = detectAsDate(searchClass, dataToAnalise);
        if (!found.isEmpty()) {
            return found;
        }
        found = detectAsTextNumber(searchClass, dataToAnalise);
        return found;
    }

    /**
     * Keeps non-null fields whose ativo flag is affirmative and whose tipoSmartSearch equals the
     * enum's value. The result is a new LinkedList, so callers can removeIf on it without changing
     * the SearchClass's own field list.
     */
    private List<SearchClassField> findIt(List<SearchClassField> searchFields, EnumConstSmartSearchClass enumConstSmartSearchClass) {
        LinkedList<SearchClassField> ret = new LinkedList<>();
        for (SearchClassField searchField : searchFields) {
            if (searchField != null && TMethods.isAffirmative(searchField.getAtivo()) && ToolMethods.isEquals(searchField.getTipoSmartSearch(), enumConstSmartSearchClass.getValue())) {
                ret.add(searchField);
            }
        }
        return ret;
    }

    private LinkedList<VOSmartSearchClassField> detectAsDecNumber(SearchClass searchClass, String dataToAnalise) {
        LinkedList<VOSmartSearchClassField> ret = new LinkedList<>();
        // The length guard compares with String.valueOf(Double.MAX_VALUE), which is
        // "1.7976931348623157E308" (22 chars), so only inputs under 20 chars are tried as
        // decimals.
        if (dataToAnalise.length() < String.valueOf(Double.MAX_VALUE).length() - 2 && ToolString.isADoubleNumberPT(dataToAnalise)) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.NUMERICO_DECIMAL);
            Number n;
            try {
                // Brazilian format uses comma as the decimal mark and dot for grouping, so "12,5"
                // parses to 12.5.
                n = NumberFormat.getInstance(new Locale("pt", "BR")).parse(dataToAnalise);
            } catch (ParseException ex) {
                Logger.getLogger(CompSmartSearchClass.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
            // n is declared as Number, so this picks the Number overload, which converts the value
            // per field class.
            addFiels(ret, field, dataToAnalise, n, EnumConstSmartSearchClass.NUMERICO_DECIMAL, EnumConstantsCriteria.EQUAL);
        }
        return ret;
    }

    private List<VOSmartSearchClassField> detectAsNumber(SearchClass searchClass, String dataToAnalise) {
        List<VOSmartSearchClassField> ret = new LinkedList<>();
        // String.valueOf(Long.MAX_VALUE) has 19 digits, so only inputs under 17 chars reach
        // Long.valueOf below, which keeps it within long range.
        if (dataToAnalise.length() < String.valueOf(Long.MAX_VALUE).length() - 2 && ToolString.isAIntegerNumber(dataToAnalise)) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.NUMERICO_INTEIRO);
            // With no integer fields, the number is matched as text (text and number-as-text fields).
            if (field.isEmpty()) {
                return detectAsText(searchClass, dataToAnalise);
            }
            // For example, "12345" becomes the Long 12345, used for integer fields and then for
            // number-as-text fields.
            Number translate = Long.valueOf(dataToAnalise);
            addFiels(ret, field, dataToAnalise, translate, EnumConstSmartSearchClass.NUMERICO_INTEIRO, EnumConstantsCriteria.EQUAL);

            // Number-as-text fields get entries only after integer fields exist; the Number
            // overload turns String-class fields into ILIKE_RIGTH matches on "12345".
            field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.NUMERO_TEXTO);
            if (!field.isEmpty()) {
                addFiels(ret, field, dataToAnalise, translate, EnumConstSmartSearchClass.NUMERO_TEXTO, EnumConstantsCriteria.EQUAL);
            }
        }
        return ret;
    }

    /**
     * Tries six patterns in turn, and each one the string satisfies adds an EQUAL entry per DATA
     * field, with the parsed date as the value. The date goes through the Object overload, so it
     * is not converted per field class.
     */
    private List<VOSmartSearchClassField> detectAsDate(SearchClass searchClass, String dataToAnalise) {
        List<VOSmartSearchClassField> ret = new LinkedList<>();
        if (ToolString.isADateClassic(dataToAnalise, "dd-MM-yy")) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.DATA);
            // In the first four pattern checks, finding no DATA fields returns whatever has been
            // collected so far, and the remaining patterns are not tried.
            if (field.isEmpty()) {
                return ret;
            }
            addFiels(ret, field, dataToAnalise, ToolDate.strToDate(dataToAnalise, "dd-MM-yy"), EnumConstSmartSearchClass.DATA, EnumConstantsCriteria.EQUAL);
        }
        if (ToolString.isADateClassic(dataToAnalise, "dd-MM-yyyy")) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.DATA);
            if (field.isEmpty()) {
                return ret;
            }
            addFiels(ret, field, dataToAnalise, ToolDate.strToDate(dataToAnalise, "dd-MM-yyyy"), EnumConstSmartSearchClass.DATA, EnumConstantsCriteria.EQUAL);
        }
        if (ToolString.isADateClassic(dataToAnalise, "dd/MM/yy")) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.DATA);
            if (field.isEmpty()) {
                return ret;
            }
            addFiels(ret, field, dataToAnalise, ToolDate.strToDate(dataToAnalise, "dd/MM/yy"), EnumConstSmartSearchClass.DATA, EnumConstantsCriteria.EQUAL);
        }
        if (ToolString.isADateClassic(dataToAnalise, "dd/MM/yyyy")) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.DATA);
            if (field.isEmpty()) {
                return ret;
            }
            addFiels(ret, field, dataToAnalise, ToolDate.strToDate(dataToAnalise, "dd/MM/yyyy"), EnumConstSmartSearchClass.DATA, EnumConstantsCriteria.EQUAL);
        }
        // The two dotted patterns have no early return; an empty field list simply adds nothing.
        if (ToolString.isADateClassic(dataToAnalise, "dd.MM.yyyy")) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.DATA);
            addFiels(ret, field, dataToAnalise, ToolDate.strToDate(dataToAnalise, "dd.MM.yyyy"), EnumConstSmartSearchClass.DATA, EnumConstantsCriteria.EQUAL);
        }
        if (ToolString.isADateClassic(dataToAnalise, "dd.MM.yy")) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.DATA);
            addFiels(ret, field, dataToAnalise, ToolDate.strToDate(dataToAnalise, "dd.MM.yy"), EnumConstSmartSearchClass.DATA, EnumConstantsCriteria.EQUAL);
        }
        return ret;
    }

    /**
     * Values are the raw string with the ILIKE_RIGTH criteria, and the string goes through the
     * Object overload, so no numeric conversion happens.
     */
    private List<VOSmartSearchClassField> detectAsText(SearchClass searchClass, String dataToAnalise) {
        List<VOSmartSearchClassField> ret = new LinkedList<>();
        List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.TEXTO);
        if (dataToAnalise.startsWith(" ")) {
            // numeroCaracteres 0 means no length limit; otherwise a field is dropped when the
            // input is too long for it. With a limit of 10, "abcdefghij" (10 > 9) is dropped and
            // "abcdefghi" is kept; with a leading space the cut-off is one lower, so " abcdefgh"
            // (9 > 8) is dropped.
            field.removeIf(f -> !ToolMethods.isEquals(f.getNumeroCaracteres(), 0) && dataToAnalise.length() > f.getNumeroCaracteres() - 2);
        } else {
            field.removeIf(f -> !ToolMethods.isEquals(f.getNumeroCaracteres(), 0) && dataToAnalise.length() > f.getNumeroCaracteres() - 1);
        }
        if (field != null) {
            addFiels(ret, field, dataToAnalise, dataToAnalise, EnumConstSmartSearchClass.TEXTO, EnumConstantsCriteria.ILIKE_RIGTH);
        }
        // Number-as-text fields are added without the length filter applied to text fields.
        field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.NUMERO_TEXTO);
        if (field != null) {
            addFiels(ret, field, dataToAnalise, dataToAnalise, EnumConstSmartSearchClass.NUMERO_TEXTO, EnumConstantsCriteria.ILIKE_RIGTH);
        }

        return ret;
    }

    /**
     * Fallback after the specific, code and date detectors: integer-looking input goes to
     * detectAsNumber, and that result is returned even if empty. Other input tries decimal first,
     * then text.
     */
    private List<VOSmartSearchClassField> detectAsTextNumber(SearchClass searchClass, String dataToAnalise) {
        if (dataToAnalise.length() < String.valueOf(Long.MAX_VALUE).length() - 2 && (ToolString.isAIntegerNumber(dataToAnalise)
                || ToolString.isALongNumber(dataToAnalise))) {
            return detectAsNumber(searchClass, dataToAnalise);
        }
        List<VOSmartSearchClassField> found = detectAsDecNumber(searchClass, dataToAnalise);
        if (!found.isEmpty()) {
            return found;
        }
        found = detectAsText(searchClass, dataToAnalise);
        return found;
    }

    private List<VOSmartSearchClassField> detectAsCodigo(SearchClass searchClass, String dataToAnalise) {
        List<VOSmartSearchClassField> ret = new LinkedList<>();
        // The formatted string itself, not its digits-only form, is validated and used as the
        // value. Because 14 and 11 differ, at most one of the two blocks can add entries.
        if (ToolString.onlyNumbers(dataToAnalise).length() == CNPJ_LENGHT && ValidadeCPFCNPJ.isValidCnpj(dataToAnalise)) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.CNPJ);
            addFiels(ret, field, dataToAnalise, dataToAnalise, EnumConstSmartSearchClass.CNPJ, EnumConstantsCriteria.EQUAL);
        }
        if (ToolString.onlyNumbers(dataToAnalise).length() == CPF_LENGHT && ValidadeCPFCNPJ.isValideCPF(dataToAnalise)) {
            List<SearchClassField> field = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.CPF);
            addFiels(ret, field, dataToAnalise, dataToAnalise, EnumConstSmartSearchClass.CPF, EnumConstantsCriteria.EQUAL);
        }
        return ret;
    }

    /**
     * Handles input carrying a field's own search code as a prefix. A "|" anywhere in the string
     * is required before any code is tried.
     */
    private List<VOSmartSearchClassField> detectAsSpecific(SearchClass searchClass, String dataToAnalise) {
        List<VOSmartSearchClassField> ret = new LinkedList<>();
        if (!dataToAnalise.contains("|")) {
            return ret;
        }
        // Only the first ESPECIFICO field whose code prefixes the input is used, so a shorter code
        // listed earlier wins over a longer one.
        Optional<SearchClassField> found = findIt(searchClass.getSearchFields(), EnumConstSmartSearchClass.ESPECIFICO).stream()
                .filter(i -> dataToAnalise.startsWith(i.getCodigoPesqInteligenteEspec())).findFirst();

        if (found.isPresent()) {
            String str = dataToAnalise;
            // The code is cut off before searching: a field with code "AB|" and input "AB|123"
            // searches for "123".
            str = str.substring(found.get().getCodigoPesqInteligenteEspec().length());
            EnumConstantsCriteria criteria = EnumConstantsCriteria.valueOfByValue(found.get().getDefaultCriteria());
            // The field's defaultCriteria is used when it maps to a known criteria; an unknown
            // value falls back to EQUAL.
            if (criteria == null) {
                criteria = EnumConstantsCriteria.EQUAL;
            }
            addFiels(ret, ToolMethods.toList(found.get()), str, str, EnumConstSmartSearchClass.ESPECIFICO, criteria);
        }
        return ret;
    }

    /**
     * Adds one entry per field with the value passed through unchanged; used for strings and
     * dates.
     */
    private void addFiels(List<VOSmartSearchClassField> ret, List<SearchClassField> fields, String typed, Object value, EnumConstSmartSearchClass type, EnumConstantsCriteria criteria) {
        for (SearchClassField field : fields) {
            VOSmartSearchClassField<Double> temp = new VOSmartSearchClassField(typed, value, type, field, criteria);
            ret.add(temp);
        }
    }

    /**
     * Adapts a numeric value to each field's declared class, matched by canonical name such as
     * "java.lang.Integer". Classes not listed keep the value as given.
     */
    private void addFiels(List<VOSmartSearchClassField> ret, List<SearchClassField> fields, String typed, Number value, EnumConstSmartSearchClass type, EnumConstantsCriteria criteria) {
        for (SearchClassField field : fields) {
            // String-typed fields ignore the requested criteria and match the number's text form
            // with ILIKE_RIGTH; for example, the Double 12.5 becomes "12.5".
            if (field.getFieldClass().equals(String.class.getCanonicalName())) {
                VOSmartSearchClassField temp = new VOSmartSearchClassField(typed, String.valueOf(value), type, field, EnumConstantsCriteria.ILIKE_RIGTH);
                ret.add(temp);
                continue;
            }
            if (field.getFieldClass().equals(Short.class.getCanonicalName())) {
                value = value.shortValue();
            }
            if (field.getFieldClass().equals(Integer.class.getCanonicalName())) {
                value = value.intValue();
            }
            if (field.getFieldClass().equals(Float.class.getCanonicalName())) {
                value = value.floatValue();
            }
            if (field.getFieldClass().equals(Double.class.getCanonicalName())) {
                value = value.doubleValue();
            }
            if (field.getFieldClass().equals(Long.class.getCanonicalName())) {
                value = value.longValue();
            }

            VOSmartSearchClassField<Double> temp = new VOSmartSearchClassField(typed, value, type, field, criteria);
            ret.add(temp);
        }
    }

}
