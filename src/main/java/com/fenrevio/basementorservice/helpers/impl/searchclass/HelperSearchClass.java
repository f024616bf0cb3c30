/*
 * Produces a text script of UPDATE OR INSERT statements that persist a search-class definition:
 * its result mask, the items of that mask, the class row itself and its search fields. build
 * stores the SearchClass in an instance field that every generator reads, so build must run before
 * any gerar method. Because the bean has the default singleton scope, the stored object stays in
 * the bean until the next build. Each generator fills @name@ placeholders in a fixed template with
 * StringToken values through ToolString.build, and gerarSQL runs all four generators.
 */
package com.fenrevio.basementorservice.helpers.impl.searchclass;

import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementor.model.vo.SearchClassFieldResItem;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperSearchClass implements AbstractHelper<SearchClass> {

    /**
     * Set only by build and read by every generator; it is null until build is called.
     */
    private SearchClass searchClass;

    @Override
    public HelperSearchClass build(SearchClass object) {
        this.searchClass = object;
        return this;
    }

    @Override
    public SearchClass get() {
        return searchClass;
    }

    public String gerarSqlRes() {
        String st1;
        // Without a result mask there is no row to write, so an empty string is returned; gerarSQL
        // still includes it in the join.
        if (this.searchClass.getSearchFieldsRes() == null) {
            return "";
        }
        // The identifier goes in unquoted as a number, while both masks go inside single quotes.
        String defaultQueryRes = "UPDATE OR INSERT INTO SEARCH_CLASS_FIELD_RES (ID_SEARCH_CLASS_FIELD_RES, MASCARA,MASCARA_RES) VALUES (@id_search_class@, '@mascara@','@mascara_res@');";
        List<StringToken> tks = new ArrayList<>();
        tks.add(new StringToken("id_search_class", this.searchClass.getSearchFieldsRes().getIdentificador().toString()));
        tks.add(new StringToken("mascara", this.searchClass.getSearchFieldsRes().getMascara()));
        tks.add(new StringToken("mascara_res", this.searchClass.getSearchFieldsRes().getMascaraRes()));
        st1 = ToolString.build(defaultQueryRes, tks);
        return st1;
    }

    public String gerarSqlSearch() {
        String st2;
        List<StringToken> tks = new ArrayList<>();
        String defaultQuery = "update or INSERT INTO SEARCH_CLASS (ID_SEARCH_CLASS, VO_CLASS, DESCRICAO,ID_SEARCH_CLASS_FIELD_RES, CAMPO_ORDENACAO) VALUES "
                + " (@id_search_class@, '@class@', '@descricao@', @id_search_class_res@,'@CAMPO_ORDENACAO@');";
        tks.clear();
        tks.add(new StringToken("id_search_class", TString.onlyNumbers(searchClass.getIdentificador().toString())));
        tks.add(new StringToken("class", searchClass.getVoClass()));
        tks.add(new StringToken("descricao", searchClass.getDescricao()));
        tks.add(new StringToken("CAMPO_ORDENACAO", searchClass.getCampoOrdenacao()));
        // Without a result mask this token gets a null value, unlike the optional tokens in
        // gerarSqlSearchFields, which fall back to the text "0" or "null".
        tks.add(new StringToken("id_search_class_res", searchClass.getSearchFieldsRes() != null ? TString.onlyNumbers(searchClass.getSearchFieldsRes().getIdentificador().toString()) : null));
        st2 = ToolString.build(defaultQuery, tks);
        return st2;
    }

    public String gerarSqlSearchFields() {
        List<StringToken> tks = new ArrayList<>();
        String defaultQueryFields = "update or INSERT INTO SEARCH_FIELDS (ID_SEARCH_FIELD, DESCRICAO, PATH_FIELD, "
                + "ID_SEARCH_CLASS, FIELD_CLASS, PERC_SIZE, INDICE, FIELD_TYPE_OPT, DEFAULT_VALUE, DEFAULT_CRITERIA, "
                + "VISIBLE_OPT, ATIVO,TIPO_SMART_SEARCH, APLICAR_HOME_WEB, NUMERO_CARACTERES) "
                + "VALUES "
                + "(@id_field@, '@desc_field@', '@path_field@', @id_search@, '@field_class@', @perc_size@, @indice@, @field_type@,"
                + "'@default_value@', @default_criteria@, @visible_opt@,@ativo_opt@,@TIPO_SMART_SEARCH@, @APLICAR_HOME_WEB@, @NUMERO_CARACTERES@);";
        String st2 = "";
        // i counts only the fields that are written, so INDICE is a field's position among
        // non-null fields: for fields [a, null, b], a gets 0 and b gets 1, whatever their indexes
        // in the list.
        int i = 0;
        for (SearchClassField field : searchClass.getSearchFields()) {
            if (field != null) {
                tks.clear();
                tks.add(new StringToken("id_field", TString.onlyNumbers(field.getIdentificador().toString())));
                tks.add(new StringToken("desc_field", field.getDescricao()));
                tks.add(new StringToken("path_field", field.getPathField()));
                tks.add(new StringToken("id_search", searchClass != null ? TString.onlyNumbers(searchClass.getIdentificador().toString()) : null));
                tks.add(new StringToken("field_class", field.getFieldClass()));
                // Unset numeric options become 0. TIPO_SMART_SEARCH instead becomes the unquoted
                // text null, so that column receives SQL NULL.
                tks.add(new StringToken("perc_size", field.getPercSize() != null ? TString.onlyNumbers(field.getPercSize().toString()) : "0"));
                tks.add(new StringToken("indice", String.valueOf(i)));
                tks.add(new StringToken("field_type", field.getFieldTypeOpt() != null ? TString.onlyNumbers(field.getFieldTypeOpt().toString()) : "0"));
                tks.add(new StringToken("default_value", (TMethods.isStrWithData(field.getDefaultValue())) ? field.getDefaultValue() : "null"));
                tks.add(new StringToken("default_criteria", field.getDefaultCriteria() != null ? TString.onlyNumbers(field.getDefaultCriteria().toString()) : "0"));
                tks.add(new StringToken("visible_opt", field.getVisibleOpt() != null ? TString.onlyNumbers(field.getVisibleOpt().toString()) : "0"));
                tks.add(new StringToken("ativo_opt", field.getAtivo() != null ? TString.onlyNumbers(field.getAtivo().toString()) : "0"));
                tks.add(new StringToken("TIPO_SMART_SEARCH", field.getTipoSmartSearch() != null ? TString.onlyNumbers(field.getTipoSmartSearch().toString()) : "null"));
                // Any value that TMethods.isAffirmative rejects, including an unset one, writes 0.
                tks.add(new StringToken("APLICAR_HOME_WEB", TMethods.isAffirmative(field.getAplicarHomeWeb()) ? "1" : "0"));
                tks.add(new StringToken("NUMERO_CARACTERES", ToolMethods.isNotNull(field.getNumeroCaracteres()) ? field.getNumeroCaracteres().toString() : "0"));
                // A newline comes before each statement, so the result starts with a newline, and
                // it is an empty string when no field is written.
                st2 += "\n" + ToolString.build(defaultQueryFields, tks);
                i++;
            }
        }
        return st2;
    }

    public String gerarSqlResField() {
        // The items belong to the result mask, so without one no item rows are produced. This is
        // the same guard as in gerarSqlRes.
        if (this.searchClass.getSearchFieldsRes() == null) {
            return "";
        }
        List<StringToken> tks = new ArrayList<>();
        String defaultQueryResField = "UPDATE OR INSERT INTO SEARCH_CLASS_FIELD_R_ITEM "
                + "(ID_SEARCH_CLASS_FIELD_R_IT, PATH_FIELD, ATIVO, ID_SEARCH_CLASS_FIELD_RES, INDICE,PATH_FIELD_DESC) "
                + "VALUES "
                + "(@id_field@, '@field@', @ativo@, @res_id_search_class@, @indice@,'@PATH_FIELD_DESC@');";
        // As in gerarSqlSearchFields, INDICE counts only non-null items, starting at 0.
        int i = 0;
        String st1 = "";
        for (SearchClassFieldResItem field : this.searchClass.getSearchFieldsRes().getFields()) {
            tks.clear();
            if (field != null) {
                tks.add(new StringToken("id_field", TString.onlyNumbers(field.getIdentificador().toString())));
                tks.add(new StringToken("field", field.getPathField()));
                // An unset ativo writes 0; otherwise its toString value goes in unquoted.
                tks.add(new StringToken("ativo", (field.getAtivo() != null) ? field.getAtivo().toString() : "0"));
                tks.add(new StringToken("res_id_search_class", this.searchClass.getSearchFieldsRes() != null ? TString.onlyNumbers(this.searchClass.getSearchFieldsRes().getIdentificador().toString()) : null));
                tks.add(new StringToken("indice", String.valueOf(i)));
                tks.add(new StringToken("PATH_FIELD_DESC", field.getPathFieldDesc()));
                st1 += "\n" + ToolString.build(defaultQueryResField, tks);
                i++;
            }
        }
        return st1;
    }

    /**
     * Statements come out as result mask, mask items, class row, fields. Rows referenced through
     * ID_SEARCH_CLASS_FIELD_RES and ID_SEARCH_CLASS are therefore written before the rows that
     * refer to them.
     */
    public String gerarSQL() {
        String st1 = gerarSqlRes();
        String st2 = gerarSqlResField(), st3 = gerarSqlSearch(), st4 = gerarSqlSearchFields();
        return ToolString.build("\n", new String[]{st1, st2, st3, st4});
    }


}
