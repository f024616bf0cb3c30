/*
 * Wraps one OpcoesFaturamentoNFSe set by build and exposes its option rows as
 * ModelOpDinamicasInterface items. Each row's codigo becomes the item's chave, alongside its
 * valor, observacao and identificador.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoesfaturamentonfse;

import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSeOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesFaturamentoNFSe implements AbstractHelper<OpcoesFaturamentoNFSe> {

    private OpcoesFaturamentoNFSe opcoes;

    @Override
    public OpcoesFaturamentoNFSe get() {
        return opcoes;
    }

    @Override
    public HelperOpcoesFaturamentoNFSe build(OpcoesFaturamentoNFSe data) {
        this.opcoes = data;
        return this;
    }

    /**
     * Returns a new list. It is empty when no options are held or the row list has no data;
     * otherwise it holds one item per row, in the row list's iteration order.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesFaturamentoNFSeOp())) {
            for (OpcoesFaturamentoNFSeOp opFaturamentoNFSeOp : opcoes.getOpcoesFaturamentoNFSeOp()) {
                // Each item is a view over its row rather than a snapshot. Its getters read the
                // row on every call, so later changes to a row show through the item.
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opFaturamentoNFSeOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opFaturamentoNFSeOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opFaturamentoNFSeOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opFaturamentoNFSeOp.getIdentificador();
                    }
                };
                options.add(item);
            }
        }

        return options;
    }

}
