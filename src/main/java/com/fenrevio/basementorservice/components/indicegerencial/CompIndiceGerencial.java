/*
 * Mirrors the economic-index component for managerial indices: it builds the @-delimited tokens
 * for lines, plan accounts, variables and account values, and inserts and renumbers rows of an
 * IndiceGerencial. Token methods return "" for null and otherwise "@" + prefix + value + "@".
 * criarLinhaIndiceGerencial picks a position, shifts later rows in addToLines, sorts, then
 * reorderIndex renumbers from 1. criarVariavelPlanoConta joins plan-account tokens into a sum
 * expression.
 */
package com.fenrevio.basementorservice.components.indicegerencial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.LinhasIndiceGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;

import org.springframework.stereotype.Component;

@Component
public class CompIndiceGerencial {

    public String getFormatLinha(Integer indice) {
        if (indice == null) {
            return "";
        }
        String prefix = "linha_" + indice;
        prefix = prefix.trim();
        return ("@" + prefix + "@").trim();
    }

    public String getFormatPlanoConta(String planoConta, String centroCusto) {
        if (planoConta == null) {
            return "";
        }
        String prefix = "plano.conta_" + planoConta;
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
     * Returns the token without @ markers, e.g. "x" gives "var_x".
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
        String prefix = "var.final.conta_" + idContaValor;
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
     * A null or negative numeroLinha appends after the current maximum; 0 puts the new row first,
     * where renumbering makes it 1. Example: rows 1,2 with numeroLinha 1 shift to 2,3 and end as
     * new 1, old 2, old 3.
     */
    public IndiceGerencial criarLinhaIndiceGerencial(IndiceGerencial vo, Integer numeroLinha) {
        Integer nrLinha = getMaxLinha(vo) + 1;
        if (TMethods.isNotNull(numeroLinha) && (numeroLinha >= 0)) {
            nrLinha = numeroLinha;
        }
        LinhasIndiceGerencial toAdd = getNewRow(nrLinha);
        addToLines(vo.getLinhas(), toAdd);
        reorderIndex(vo);
        return vo;
    }

    public void reorderIndex(IndiceGerencial vo) {
        for (int i = 0; i < vo.getLinhas().size(); i++) {
            LinhasIndiceGerencial l =  vo.getLinhas().get(i);
            l.setIndice(i + 1);
        }
    }

    /**
     * An empty list gives 0, so the first row becomes 1; every existing row needs a non-null
     * indice.
     */
    private Integer getMaxLinha(IndiceGerencial vo) {
        OptionalInt tmp = vo.getLinhas()
                .stream()
                .mapToInt((i) -> i.getIndice())
                .max();
        return tmp.isPresent() ? tmp.getAsInt() : 0;
    }

    private LinhasIndiceGerencial getNewRow(Integer nrLinha) {
        LinhasIndiceGerencial vo = new LinhasIndiceGerencial();
        vo.setIndice(nrLinha);
        vo.setNegrito(EnumConstantsMentorSimNao.NAO.getValueInt());
        return vo;
    }

    /**
     * Rows with an index at or above the new one move up first, so after sorting only the new row
     * holds that index; the list must be mutable.
     */
    private void addToLines(List<LinhasIndiceGerencial> aux, LinhasIndiceGerencial toAdd) {
        aux.forEach((i) -> {
            if (i.getIndice() >= toAdd.getIndice()) {
                i.setIndice(i.getIndice() + 1);
            }
        });
        aux.add(toAdd);
        Collections.sort(aux, (item1, item2) -> item1.getIndice().compareTo(item2.getIndice()));
    }

    public String criarVariavelPlanoConta(List<PlanoContaGerencial> planos, Short filtrarCentroCusto, String codigoCC) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < planos.size(); i++) {
            PlanoContaGerencial p = planos.get(i);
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
}
