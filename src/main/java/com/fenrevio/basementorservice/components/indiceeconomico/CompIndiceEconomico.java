/*
 * Builds the @-delimited tokens that name lines, plan accounts, variables, account values and
 * balances inside economic-index formulas, and keeps the line list of an IndiceEconomico ordered.
 * Each token method returns "" for a null argument and otherwise "@" + fixed prefix + value + "@",
 * e.g. getFormatLinha(3) gives "@linha_3@". criarLinhaIndiceEconomico inserts a row through
 * getMaxLinha, getNewRow and addToLines, then reorderIndex renumbers all rows from 1, so indices
 * stay contiguous. criarVariavelPlanoConta joins plan-account tokens into a sum expression.
 */
package com.fenrevio.basementorservice.components.indiceeconomico;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.IndiceEconomico;
import com.fenrevio.basementor.model.vo.LinhasIndiceEconomico;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;

import org.springframework.stereotype.Component;

@Component
public class CompIndiceEconomico {

    public String getFormatLinha(Integer indice) {
        if (indice == null) {
            return "";
        }
        // Trimming here only strips trailing whitespace of the appended value, because the fixed
        // prefix starts with a letter.
        String prefix = "linha_" + indice;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    public String getFormatPlanoConta(String planoConta, String centroCusto) {
        if (planoConta == null) {
            return "";
        }
        String prefix = "plano.conta_" + planoConta;
        // A non-null centroCusto is appended after an underscore, e.g. "101" and "CC1" give
        // "@plano.conta_101_CC1@"; a null centroCusto gives the same token as the one-argument
        // overload.
        if (centroCusto != null) {
            prefix += "_" + centroCusto;
        }
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    public String getFormatPlanoConta(String planoConta) {
        if (planoConta == null) {
            return "";
        }
        String prefix = "plano.conta_" + planoConta;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    public String getFormatVariavel(String variavel) {
        if (variavel == null) {
            return "";
        }
        String prefix = "var_" + variavel;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    /**
     * Same token without the @ markers, e.g. "total" gives "var_total".
     */
    public String getFormatVariavelSemMarcacoes(String variavel) {
        if (variavel == null) {
            return "";
        }
        String prefix = "var_" + variavel;
        prefix = prefix.trim();
        return prefix.trim();
    }

    public String getFormatValorFinalContaValores(Long idContaValor) {
        if (idContaValor == null) {
            return "";
        }
        String prefix = "valor.final.conta_" + idContaValor;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();

    }

    public String getFormatValorLinhaAcumulada(Integer indice) {
        if (indice == null) {
            return "";
        }
        String prefix = "valor.linha.acumulada_" + indice;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    public String getFormatValorInicialContaValores(Long idContaValor) {
        if (idContaValor == null) {
            return "";
        }
        String prefix = "valor.inicial.conta_" + idContaValor;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();

    }

    /**
     * A null or negative numeroLinha puts the row after the highest index. Example: rows 1,2,3
     * with numeroLinha 2 become 1,3,4, the new row takes 2, giving 1,2,3,4; numeroLinha 10 ends as
     * 4 after renumbering.
     */
    public IndiceEconomico criarLinhaIndiceEconomico(IndiceEconomico vo, Integer numeroLinha) {
        Integer nrLinha = getMaxLinha(vo) + 1;
        if (TMethods.isNotNull(numeroLinha) && (numeroLinha >= 0)) {
            nrLinha = numeroLinha;
        }
        LinhasIndiceEconomico toAdd = getNewRow(nrLinha);
        addToLines(vo.getLinhas(), toAdd);
        reorderIndex(vo);
        return vo;
    }

    /**
     * Sets each index from its list position plus one, so it must run after sorting; any gaps or
     * duplicates are overwritten.
     */
    public void reorderIndex(IndiceEconomico vo) {
        for (int i = 0; i < vo.getLinhas().size(); i++) {
            LinhasIndiceEconomico l =  vo.getLinhas().get(i);
            l.setIndice(i + 1);
        }
    }

    /**
     * An empty list yields 0, so the first appended row gets index 1; a null indice on any row
     * would fail unboxing.
     */
    private Integer getMaxLinha(IndiceEconomico vo) {
        OptionalInt tmp = vo.getLinhas()
                .stream()
                .mapToInt((i) -> i.getIndice())
                .max();
        return tmp.isPresent() ? tmp.getAsInt() : 0;
    }

    private LinhasIndiceEconomico getNewRow(Integer nrLinha) {
        LinhasIndiceEconomico vo = new LinhasIndiceEconomico();
        vo.setIndice(nrLinha);
        vo.setNegrito(EnumConstantsMentorSimNao.NAO.getValueInt());
        return vo;
    }

    /**
     * Shifting rows at or above the target index first leaves the new row alone at that index; the
     * sort then reorders vo's own list in place, so that list must be mutable.
     */
    private void addToLines(List<LinhasIndiceEconomico> aux, LinhasIndiceEconomico toAdd) {
        aux.forEach((i) -> {
            if (i.getIndice() >= toAdd.getIndice()) {
                i.setIndice(i.getIndice() + 1);
            }
        });
        aux.add(toAdd);
        Collections.sort(aux, (item1, item2) -> item1.getIndice().compareTo(item2.getIndice()));
    }

    public String criarVariavelPlanoConta(List<PlanoConta> planos, Short filtrarCentroCusto, String codigoCC) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < planos.size(); i++) {
            PlanoConta p = planos.get(i);
            if (TMethods.isAffirmative(filtrarCentroCusto)) {
                sb.append(getFormatPlanoConta(p.getCodigo(), codigoCC));
            } else {
                sb.append(getFormatPlanoConta(p.getCodigo()));
            }
            if ((i + 1) < planos.size()) {
                sb.append(" + ");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public String getFormatVariavelSaldoAnterior(String codigoPlanoConta) {
        if (codigoPlanoConta == null) {
            return "";
        }
        String prefix = "saldo.anterior.pc_" + codigoPlanoConta;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    public String getFormatVariavelDebitos(String codigoPlanoConta) {
        if (codigoPlanoConta == null) {
            return "";
        }
        String prefix = "debitos.pc_" + codigoPlanoConta;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    public String getFormatVariavelCreditos(String codigoPlanoConta) {
        if (codigoPlanoConta == null) {
            return "";
        }
        String prefix = "creditos.pc_" + codigoPlanoConta;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }
}
