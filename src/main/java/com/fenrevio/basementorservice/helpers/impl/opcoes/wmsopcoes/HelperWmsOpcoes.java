/*
 * Holds one WMS options object and exposes its option rows through the generic dynamic-option
 * interface. build stores the object, and get and getItens then read that stored object, so build
 * must come first. getOpcoesDefault returns a new options object for a company without changing
 * the stored one. The field belongs to a Spring bean with no scope annotation, so one stored
 * object is shared by all users of the bean.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsOpcoesOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperWmsOpcoes implements AbstractHelper<WmsOpcoes> {

    private WmsOpcoes wmsOpcoes;

    @Override
    public HelperWmsOpcoes build(WmsOpcoes object) {
        this.wmsOpcoes = object;
        return this;
    }

    @Override
    public WmsOpcoes get() {
        return this.wmsOpcoes;
    }

    public WmsOpcoes getOpcoesDefault(Empresa empresa) {
        WmsOpcoes opcoesPadrao = new WmsOpcoes();
        opcoesPadrao.setEmpresa(empresa);
        opcoesPadrao.setDataCadastro(new Date());
        return opcoesPadrao;
    }

    public List<ModelOpDinamicasInterface> getItens() {
        // Returns early with a new empty list when no object is stored or its row list fails
        // TMethods.isWithData. Callers therefore never get null.
        if (TMethods.isNull(this.wmsOpcoes) || !TMethods.isWithData(this.wmsOpcoes.getOpcoesWmsOp())) {
            return new LinkedList<>();
        }

        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        for (WmsOpcoesOp opcoes : this.wmsOpcoes.getOpcoesWmsOp()) {
            // Each view delegates to its row at call time, mapping codigo to the key. Edits made
            // to a row after this call are still visible through the view.
            ModelOpDinamicasInterface opcao = new ModelOpDinamicasInterface() {
                @Override
                public String getValor() {
                    return opcoes.getValor();
                }

                @Override
                public String getChave() {
                    return opcoes.getCodigo();
                }

                @Override
                public String getObservacao() {
                    return opcoes.getObservacao();
                }

                @Override
                public Long getIdentificador() {
                    return opcoes.getIdentificador();
                }
            };
            options.add(opcao);
        }
        return options;
    }
}
