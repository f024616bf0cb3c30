/*
 * Spreads the management accounting entries of one selected title across the other titles of a
 * list in the same proportions, rebuilding each other title's entries as percentages of the
 * selected title's value.
 */
package com.fenrevio.basementorservice.service.impl.geracaotitulos;

import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuxReplicarDadosLancamento {

    private final HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    public AuxReplicarDadosLancamento(HelperLancamentoCtbGerencial helperLancamentoCtbGerencial) {
        this.helperLancamentoCtbGerencial = helperLancamentoCtbGerencial;
    }

    public List<Titulo> replicarLanc(Titulo tituloSel, List<Titulo> titulos) {
        List<DadosRateio> listaRateio = new ArrayList<>();
        // percentual de cada lançamento sobre o valor do título selecionado
        for (LancamentoCtbGerencial l : tituloSel.getLancCtbGerencial()) {
            // Example: an entry of 30 on a selected title of 120 gives a factor of 25; a selected
            // value of zero makes the factor infinite or NaN.
            Double fator = l.getValor() * 100 / tituloSel.getValor();
            listaRateio.add(new DadosRateio(l, fator));
        }

        for (Titulo titulo : titulos) {
            // The selected title keeps its own entries untouched.
            if (TMethods.isEquals(titulo, tituloSel)) {
                continue;
            }
            this.replicarLancamentoPercentual(listaRateio, titulo);
        }

        return titulos;
    }

    private void replicarLancamentoPercentual(List<DadosRateio> list, Titulo titulo) {
        // Existing entries are discarded, not merged, before the copies are added.
        titulo.setLancCtbGerencial(new ArrayList<>());
        for (DadosRateio data : list) {
            LancamentoCtbGerencial lanc = data.lancamento;
            // Example: factor 25 on a title worth 200 yields 50; the due date comes from the
            // target title while the other fields come from the source entry.
            LancamentoCtbGerencial l = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                    null,
                    new Date(),
                    titulo.getDataVencimento(),
                    lanc.getDebCred(),
                    lanc.getEmpresa(),
                    lanc.getGerado(),
                    lanc.getHistorico(),
                    lanc.getPlanoContaGerencial(),
                    lanc.getProvRealizado(),
                    lanc.getTipoLancamento(),
                    lanc.getCentroCusto(),
                    (titulo.getValor() * data.fator) / 100,
                    null);

            titulo.getLancCtbGerencial().add(l);
        }
    }

    record DadosRateio(LancamentoCtbGerencial lancamento, Double fator) {
    }


}
