/*
 * Builds an HQL select for a report model: each checked node becomes one column, reached through a
 * chain of left joins along its dotted attribute path. Join and root aliases come from buildAlias
 * and are cached in the aliases map, so a path shared by several nodes reuses the same alias and
 * the same join line. The map belongs to the instance and is never cleared, so a later buildHQL
 * call on the same object reuses the aliases of earlier calls.
 */
package com.fenrevio.basementorservice.helpers.impl.businessintelligence;

import com.fenrevio.basementor.model.vo.CheckNodeBI;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class AuxBuildHQL {

    /**
     * Keyed by parent path plus segment (or just the entity name for the root); values are the
     * aliases already handed out.
     */
    private Map<String, String> aliases = new HashMap<>();

    public String buildHQL(List<CheckNodeBI> nodes, ClasseModeloBI modelo) {

        // Simple class name: "com.x.Contrato" gives entity "Contrato", and its alias is "con".
        String entity = modelo.getClasse().substring(modelo.getClasse().lastIndexOf(".") + 1);
        String rootAlias = buildAlias("", entity);

        StringBuilder selectFields = new StringBuilder();
        StringBuilder joins = new StringBuilder();

        for (CheckNodeBI node : nodes) {
            String alias = getTempAlias(rootAlias, joins, node);
            selectFields
                    .append(alias)
                    .append(".")
                    .append(node.getAtributo())
                    .append(" as ")
                    .append(getSelectAliasField(alias, node.getAtributo()))
                    .append(",\n");
        }
        // Removes the trailing ",\n" from the last column. nodes must not be empty: on an empty
        // builder the delete start is -2 and StringBuilder throws.
        selectFields.delete(selectFields.length() - 2, selectFields.length());
        selectFields.append("\n");

        StringBuilder query = new StringBuilder();
        query
                .append("select ")
                .append(selectFields)
                .append(" from ")
                .append(entity).append(" ")
                .append(rootAlias).append("\n")
                .append(joins);

        return query.toString();
    }

    /**
     * Adds one left join per path segment and returns the alias of the last one. With root "con"
     * and path "cliente.endereco" it emits "left join con.cliente cli" and "left join cli.endereco
     * nde" ("end" is reserved), then returns "nde". A node with no path uses the root alias.
     */
    private String getTempAlias(String rootAlias, StringBuilder joins, CheckNodeBI node) {
        if (ToolMethods.isStrWithData(node.getFullPathAtributo())) {
            StringTokenizer sk = new StringTokenizer(node.getFullPathAtributo(), ".");
            String lastAlias = rootAlias;
            String path = "";
            while (sk.hasMoreTokens()) {
                StringBuilder tempJoin = new StringBuilder();
                String tk = sk.nextToken();
                tempJoin.append("left join ");
                tempJoin.append(lastAlias);
                lastAlias = buildAlias(path, tk);
                path = path + tk + ".";
                tempJoin.append(".").append(tk).append(" ").append(lastAlias);
                // A join with exactly the same text is already in the builder, so it is skipped;
                // this lets nodes with a common prefix share joins.
                if (joins.indexOf(tempJoin.toString()) < 0) {
                    joins.append(tempJoin);
                    joins.append("\n");
                }
            }
            return lastAlias;
        } else {
            return rootAlias;
        }
    }

    /**
     * Aliases are cached under the full path of parent segments plus entity. A new one is the first three-letter
     * window of the entity name not already used and not reserved, in lower case. "Endereco" skips
     * "End" (reserved) and becomes "nde".
     */
    private String buildAlias(String path, String entity) {
        String full = path + entity;
        if (aliases.containsKey(full)) {
            return aliases.get(full);
        } else {
            String temp = "";
            // The windows slide one character at a time. When no window qualifies, temp keeps the
            // last one tried, and a name shorter than three characters leaves it empty.
            for (int start = 0; entity.length() >= start + 3; start++) {
                temp = entity.substring(start, 3 + start).toLowerCase();
                Collection values = aliases.values();
                if (!values.contains(temp) && !isReserved(temp)) {
                    break;
                }
            }
            temp = temp.toLowerCase();
            aliases.put(full, temp);
            return temp;
        }
    }

    /**
     * The column alias is the upper-case table alias, "_", then the attribute (cut to 30
     * characters) in upper snake case. "cli" with "dataNascimento" gives "CLI_DATA_NASCIMENTO". A
     * run of capitals gets one underscore, so "valorICMS" gives "VALOR_ICMS", and a leading
     * capital also gets one, so "Nome" gives "CLI__NOME".
     */
    private StringBuilder getSelectAliasField(String alias, String atributo) {
        StringBuilder temp = new StringBuilder();
        temp
                .append(alias.toUpperCase())
                .append("_");
        if (atributo.length() > 30) {
            atributo = atributo.substring(0, 30);
        }
        String aux = "";
        char[] data = atributo.toCharArray();
        char last = ' ';
        for (int i = 0; i < data.length; i++) {
            char ch = data[i];
            if (Character.isUpperCase(ch)) {
                if (!Character.isUpperCase(last)) {
                    aux = aux + "_";
                }
            }
            aux = aux + Character.toUpperCase(ch);
            last = ch;
        }

        temp.append(aux.toUpperCase());
        return temp;
    }

    /**
     * The check ignores case, so "end" matches "END".
     */
    private boolean isReserved(String temp) {
        return getReservedWords().contains(temp.toUpperCase());
    }

    /**
     * A new list is built on each call.
     */
    private List<String> getReservedWords() {
        List<String> data = new LinkedList<>();
        data.add("END");
        data.add("BEGIN");
        data.add("AS");
        data.add("TO");
        data.add("FROM");
        data.add("WHERE");
        data.add("IN");
        data.add("SUM");
        data.add("MIN");
        data.add("AVG");
        data.add("MAX");
        data.add("NOT");
        data.add("FOR");
        return data;
    }

}
