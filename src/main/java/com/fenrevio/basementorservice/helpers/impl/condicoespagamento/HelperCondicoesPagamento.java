/*
 * Prices a sale's payment terms by turning a CondicoesPagamento into an average number of days
 * until payment, then using those days to raise a note total by the price surcharge and to cut an
 * item's commission percentage by the commission reduction. "Mutante" terms take their due days
 * from a semicolon-separated parcel string passed to ToolCalculos. Fixed terms are built from
 * parcel count, days between due dates and a down-payment flag. getMeioPagamento depends on the
 * condition stored by build.
 */
package com.fenrevio.basementorservice.helpers.impl.condicoespagamento;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.constants.EnumConstantsSimNao;
import com.fenrevio.basementortools.tools.calculos.ToolCalculos;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperCondicoesPagamento implements AbstractHelper<CondicoesPagamento> {

    /**
     * Set by build and read by get and getMeioPagamento, so build must run first for the
     * condition's own payment method to be considered.
     */
    private CondicoesPagamento condicoesPagamento;

    @Override
    public CondicoesPagamento get() {
        return condicoesPagamento;
    }

    @Override
    public HelperCondicoesPagamento build(CondicoesPagamento object) {
        condicoesPagamento = object;
        return this;
    }

    /**
     * A null condition counts as 0 days; otherwise the flags become EnumConstantsSimNao values and
     * the six-argument overload does the work, with parcelas as the caller's parcel string.
     */
    public int calcularNrDiasMedios(CondicoesPagamento cond, String parcelas) {
        if (cond == null) {
            return 0;
        }
        return calcularNrDiasMedios(EnumConstantsSimNao.get(cond.getCondMutante()),
                EnumConstantsSimNao.get(cond.getEntrada()),
                cond.getNumeroParcelas(),
                cond.getNumeroDiasVencimento(),
                cond.getParcelasMutante(),
                parcelas);
    }

    public boolean validaNrDiasMedios(CondicoesPagamento cp, String parcelas) {
        if ((cp != null) && (cp.getCondMutante() != null) && (cp.getCondMutante() != 0)) {
            int nrDias = calcularNrDiasMedios(cp, parcelas);
            if (nrDias > cp.getNrMaximoDiasMedios()) {
                return false;
            }
            // The checked string is the caller's when given, else the condition's, and it must end
            // with ';', since getParcelas would read "30;60" as just [30].
            String parcelasValidar = (parcelas != null) ? parcelas : cp.getParcelasMutante();
            if ((parcelasValidar == null) || !parcelasValidar.endsWith(";")) {
                return false;
            }
            return true;
        }
        return true;
    }

    public int calcularNrDiasMedios(EnumConstantsSimNao condMutante, EnumConstantsSimNao possuiEntrada, Integer numeroParcelas, Integer diasEntreVencimentos, String parcelasMutanteCondPag, String parcelasMutante) {
        if (numeroParcelas == null) {
            numeroParcelas = 1;
        }
        if (diasEntreVencimentos == null) {
            diasEntreVencimentos = 0;
        }
        // Mutante terms use only the parcel string, falling back to the condition's stored one
        // when the caller's has no data; the parcel-count default of 1 and spacing default of 0
        // above matter only for fixed terms.
        if (TMethods.isAffirmative(condMutante.getValue())) {
            if (!TMethods.isStrWithData(parcelasMutante)) {
                parcelasMutante = parcelasMutanteCondPag;
            }
            return ToolCalculos.calcularNrDiasMediosCondPag(parcelasMutante);
        }
        return ToolCalculos.calcularNrDiasMediosCondPag(possuiEntrada, numeroParcelas, diasEntreVencimentos);
    }

    /*Calcula o valor total acrescido da majoração no valor total*/
    public Double calcularValorTotalMajorado(Double valorTotalNota, CondicoesPagamento condicoesPagamento, String parcelasMut) {
        if (condicoesPagamento == null) {
            return valorTotalNota;
        }
        if ((condicoesPagamento.getMajoracaoPreco() == null) || (condicoesPagamento.getMajoracaoPreco() <= 0)) {
            return valorTotalNota;
        }
        // With mutanteFixa set to 1 the condition's own parcel string replaces the caller's, so
        // fixed parcel days cannot be overridden.
        if ((condicoesPagamento.getCondMutante() != null) && (condicoesPagamento.getCondMutante() == 1)) {
            if ((condicoesPagamento.getMutanteFixa() != null) && (condicoesPagamento.getMutanteFixa() == 1)) {
                parcelasMut = condicoesPagamento.getParcelasMutante();
            }
            int nrDiasMedios = calcularNrDiasMedios(condicoesPagamento, parcelasMut);
            // The surcharge is pro rata per 30 days: the total times majoracaoPreco percent,
            // divided by 30, times the average days, is added to the total.
            double vlrMajorado = (((valorTotalNota * (condicoesPagamento.getMajoracaoPreco() / 100)) / 30) * nrDiasMedios);
            return vlrMajorado + valorTotalNota;
        } else {
            // The down-payment parcel is taken out of the count; with nothing left (for example 1
            // parcel with entrada) the total is returned unchanged.
            int numParc = (condicoesPagamento.getNumeroParcelas() != null) ? condicoesPagamento.getNumeroParcelas() : 1;
            if ((condicoesPagamento.getEntrada() != null) && (condicoesPagamento.getEntrada() == 1)) {
                numParc--;
            }
            if (numParc > 0) {
                int prazo = 0;
                // prazo sums each parcel's due day: 3 parcels 30 days apart give 30+60+90 = 180,
                // and prazo / numParc, an integer division, averages that to 60 days.
                for (int i = 1; i <= numParc; i++) {
                    prazo = prazo + (i * condicoesPagamento.getNumeroDiasVencimento());
                }
                double percReaj = (((condicoesPagamento.getMajoracaoPreco() / 30) * (prazo / numParc)));
                valorTotalNota = valorTotalNota + ((percReaj / 100) * valorTotalNota);
            }
        }
        return valorTotalNota;
    }

    /*Calcula a comissão minorada a partir da % de comissão do item*/
    public Double calcularValorComissaoMinorado(CondicoesPagamento condicoesPagamento, Double percComissaoItPed, String parcelas) {
        Double percComissao = percComissaoItPed;
        if ((condicoesPagamento == null) || (condicoesPagamento.getMinoracaoComissao() == null) || (condicoesPagamento.getMinoracaoComissao() <= 0)) {
            return percComissao;
        }
        if (TMethods.isAffirmative(condicoesPagamento.getCondMutante())) {
            Integer nrDiasMedios = calcularNrDiasMedios(condicoesPagamento, parcelas);
            // The reduction grows with the average days. For example, a 10% commission with
            // reduction 3 over 30 days loses 10*3/30*0.30 = 0.3, leaving 9.7. Unlike the fixed
            // branch, this result is not clamped at zero.
            Double percComissaoMinorado = (((percComissaoItPed * condicoesPagamento.getMinoracaoComissao()) / 30) * (nrDiasMedios / 100.0));
            percComissao = percComissao - percComissaoMinorado;
        } else {
            Integer numParc = condicoesPagamento.getNumeroParcelas();
            if (TMethods.isAffirmative(condicoesPagamento.getEntrada())) {
                numParc--;
            }
            if (numParc > 0) {
                Integer prazo = 0;
                for (int i = 1; i <= numParc; i++) {
                    prazo = prazo + (i * condicoesPagamento.getNumeroDiasVencimento());
                }
                Double percReaj = (((condicoesPagamento.getMinoracaoComissao() / 30) * (prazo / numParc)));
                percComissao = percComissao - (percComissao * (percReaj / 100));
                // In the fixed branch a reduction of 100% or more yields 0 rather than a negative
                // percentage.
                if (percComissao < 0) {
                    percComissao = 0d;
                }
            }
        }
        return percComissao;
    }

    /**
     * Splits on ';' into trimmed integers, so "30; 60;90;" gives [30, 60, 90]. Text after the last
     * ';' is dropped, null or blank input gives an empty list, and an empty or non-numeric piece
     * makes Integer.valueOf throw NumberFormatException.
     */
    public List<Integer> getParcelas(String text) {
        List<Integer> parc = new ArrayList<>();
        int index;
        int lastParc = 0;
        if ((text == null) || (text.trim().length() == 0)) {
            return parc;
        }

        do {
            index = text.indexOf(";");
            if (index > -1) {
                parc.add(Integer.valueOf(text.substring(lastParc, index).trim()));
                lastParc = index + 1;
                text = text.substring(lastParc);
                lastParc = 0;
            }

        } while (text.contains(";"));
        return parc;
    }

    /**
     * Precedence is the method passed in, then the built condition's method, then the one from
     * opcoesFinanceiras.
     */
    public MeioPagamento getMeioPagamento(MeioPagamento meioInformado, OpcoesFinanceiras opcoesFinanceiras) {
        if (meioInformado != null) {
            return meioInformado;
        }
        if (condicoesPagamento != null && condicoesPagamento.getMeioPagamento() != null) {
            return condicoesPagamento.getMeioPagamento();
        }
        return opcoesFinanceiras.getMeioPagamento();
    }
}
