/*
 * Checks CompSmartSearchClass.getSearchFieldSmartSearch against a SearchClass built in memory. The
 * class has one field per smart-search type, plus an inactive field and a specific field with a
 * prefix code. Each typed text goes through the component, and the matches are rendered as one
 * string. One assertion therefore covers which fields were picked, their order, their criterion
 * and the class of each converted value. The second test drops the integer field to show that a
 * whole number then falls back to the text fields.
 */
package com.fenrevio.basementorservice.components.searchclass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.searchclass.EnumConstSmartSearchClass;
import com.fenrevio.basementor.model.impl.VOSmartSearchClassField;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Smart search: the type of the typed text (a field code, CNPJ, date, integer, decimal or text) picks the
 * fields of the search class it is matched against, with the value converted to each field's class.
 */
class CompSmartSearchClassTest {

    /**
     * Builds an active search field, storing the field class by canonical name and the
     * smart-search type by its enum value. Every field here passes 0 characters except nome, whose
     * 10 is what rejects the 14-character "Maria da Silva".
     */
    private static SearchClassField field(String path, Class<?> classe, EnumConstSmartSearchClass tipo, Integer caracteres) {
        SearchClassField f = new SearchClassField();
        f.setPathField(path);
        f.setFieldClass(classe.getCanonicalName());
        f.setTipoSmartSearch(tipo.getValue());
        f.setNumeroCaracteres(caracteres);
        f.setAtivo((short) 1);
        return f;
    }

    /**
     * Each match becomes "path criterion value (class)", joined with "; " in the component's
     * order, so an empty result compares as an empty string.
     */
    private static String found(SearchClass sc, String typed) {
        List<VOSmartSearchClassField> ret = new CompSmartSearchClass().getSearchFieldSmartSearch(sc, typed);
        return ret.stream().map(v -> v.getField().getPathField() + " " + v.getFindCrit() + " " + v.getValue()
                + " (" + v.getValue().getClass().getSimpleName() + ")").collect(Collectors.joining("; "));
    }

    @Test
    void typedTextPicksTheFieldsOfItsType() {
        SearchClass sc = new SearchClass();
        // The integer field is what keeps "12345" off nome; the second test drops it and nome
        // matches again.
        sc.getSearchFields().add(field("identificador", Long.class, EnumConstSmartSearchClass.NUMERICO_INTEIRO, 0));
        sc.getSearchFields().add(field("codigoAuxiliar", String.class, EnumConstSmartSearchClass.NUMERO_TEXTO, 0));
        sc.getSearchFields().add(field("nome", String.class, EnumConstSmartSearchClass.TEXTO, 10));
        sc.getSearchFields().add(field("complemento.cnpj", String.class, EnumConstSmartSearchClass.CNPJ, 0));
        sc.getSearchFields().add(field("dataCadastro", java.util.Date.class, EnumConstSmartSearchClass.DATA, 0));
        sc.getSearchFields().add(field("valor", Double.class, EnumConstSmartSearchClass.NUMERICO_DECIMAL, 0));
        SearchClassField inativo = field("observacao", String.class, EnumConstSmartSearchClass.TEXTO, 0);
        // Setting ativo to 0 keeps observacao out of every expected result, even for plain text
        // that nome and codigoAuxiliar take.
        inativo.setAtivo((short) 0);
        sc.getSearchFields().add(inativo);
        SearchClassField especifico = field("nomeFantasia", String.class, EnumConstSmartSearchClass.ESPECIFICO, 0);
        // The "F|" code ties this field to texts that start with it; the default criterion
        // replaces ILIKE_RIGTH for its match.
        especifico.setCodigoPesqInteligenteEspec("F|");
        especifico.setDefaultCriteria(String.valueOf(EnumConstantsCriteria.LIKE_LEFT.getValue()));
        sc.getSearchFields().add(especifico);

        // A whole number is converted to Long with EQUAL for the integer field and kept as a
        // String with ILIKE_RIGTH for the number-as-text field.
        assertEquals("identificador EQUAL 12345 (Long); codigoAuxiliar ILIKE_RIGTH 12345 (String)", found(sc, "12345"));
        assertEquals("complemento.cnpj EQUAL 11.222.333/0001-81 (String)", found(sc, "11.222.333/0001-81"));
        // Each date pattern the text fits adds its entry: dd/MM/yy and dd/MM/yyyy both read this one.
        String data = "dataCadastro EQUAL " + ToolDate.strToDate("05/03/2024") + " (Date)";
        assertEquals(data + "; " + data, found(sc, "05/03/2024"));
        // Dot as thousands separator and comma as decimal mark: "1.234,5" is read as the Double
        // 1234.5.
        assertEquals("valor EQUAL 1234.5 (Double)", found(sc, "1.234,5"));
        assertEquals("nome ILIKE_RIGTH Maria (String); codigoAuxiliar ILIKE_RIGTH Maria (String)", found(sc, "Maria"));
        // Longer than the field allows: only the number-as-text field is left.
        assertEquals("codigoAuxiliar ILIKE_RIGTH Maria da Silva (String)", found(sc, "Maria da Silva"));
        // The prefix is stripped before matching, so the value is "abc" under LIKE_LEFT, and no
        // other field matches.
        assertEquals("nomeFantasia LIKE_LEFT abc (String)", found(sc, "F|abc"));
        // Null text is treated as text with an empty String value, giving the same two fields as
        // "Maria".
        assertEquals("nome ILIKE_RIGTH  (String); codigoAuxiliar ILIKE_RIGTH  (String)", found(sc, null));
    }

    @Test
    void wholeNumberWithoutIntegerFieldsIsMatchedAsText() {
        SearchClass sc = new SearchClass();
        sc.getSearchFields().add(field("nome", String.class, EnumConstSmartSearchClass.TEXTO, 0));
        sc.getSearchFields().add(field("codigoAuxiliar", String.class, EnumConstSmartSearchClass.NUMERO_TEXTO, 0));

        assertEquals("nome ILIKE_RIGTH 12345 (String); codigoAuxiliar ILIKE_RIGTH 12345 (String)", found(sc, "12345"));
    }
}
