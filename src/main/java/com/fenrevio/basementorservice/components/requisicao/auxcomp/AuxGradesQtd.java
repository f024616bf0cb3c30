/*
 * Keeps a running quantity for each formula grade item, so that required amounts can be added up,
 * then consumed, then checked for anything left over. The expected order is add for each required
 * amount, usarQuantidade as amounts are allocated, and analisarQtdFaltantes at the end, which
 * throws if any grade still has a positive remainder. print writes the current state to standard
 * output.
 */
package com.fenrevio.basementorservice.components.requisicao.auxcomp;

import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.HashMap;
import java.util.Set;

public class AuxGradesQtd {

    /**
     * Raw map from ItemGradeFormulaProduto to Double. Key lookup relies on the key type's equals
     * and hashCode, and getQuantidade casts each value to Double.
     */
    private HashMap dados = new HashMap();

    public Boolean contemGrade(ItemGradeFormulaProduto g) {
        return dados.containsKey(g);
    }

    public Set<ItemGradeFormulaProduto> getGrades() {
        return dados.keySet();
    }

    public void print() {
        Set<ItemGradeFormulaProduto> grades = getGrades();
        grades.forEach((g) -> {
            System.out.print(g.getGradeCor().toString());
            System.out.print("\t");
            System.out.println("Qtd: " + dados.get(g));
        });
    }

    /**
     * A grade that is not present counts as 0.0, so add and usarQuantidade work on first use
     * without any setup.
     */
    public Double getQuantidade(ItemGradeFormulaProduto i) {
        if (dados.containsKey(i)) {
            return (Double) dados.get(i);
        }
        return 0.0;
    }

    /**
     * Both the current value and the difference pass through arrredondarNumero with 6. The stored
     * value goes negative when more is used than was added, and negative values never appear in
     * getMensagem.
     */
    public void usarQuantidade(ItemGradeFormulaProduto g, Double qtd) {
        Double qtdOld = ToolFormatter.arrredondarNumero(getQuantidade(g), 6);
        Double qtdNew = ToolFormatter.arrredondarNumero(qtdOld - qtd, 6);
        dados.put(g, qtdNew);
    }

    /**
     * Unlike usarQuantidade, this sum is stored without going through arrredondarNumero.
     */
    public void add(ItemGradeFormulaProduto g, Double qtd) {
        Double qtdOld = getQuantidade(g);
        Double qtdNew = qtdOld + qtd;
        dados.put(g, qtdNew);
    }

    public void analisarQtdFaltantes() throws ExceptionBase {
        String msg = getMensagem();
        if (msg.length() > 0) {
            throw new ExceptionInvalidData("E.ERP.289.003", new Object[]{msg});
        }
    }

    /**
     * Concatenates one message for each grade with a positive remainder, built from the product of
     * its colour grade's product grade, the colour grade and the quantity. Returns an empty string
     * when nothing is left over, which analisarQtdFaltantes treats as success.
     */
    public String getMensagem() {
        String msg = "";
        Set<ItemGradeFormulaProduto> grades = getGrades();
        for (ItemGradeFormulaProduto i : grades) {
            Double qtd = (Double) dados.get(i);
            if (qtd > 0) {
                msg += MessagesBaseMentor.getMsg("M.ERP.0289.001", new Object[]{i.getGradeCor().getProdutoGrade().getProduto(), i.getGradeCor(), qtd});
            }
        }
        return msg;
    }

}
