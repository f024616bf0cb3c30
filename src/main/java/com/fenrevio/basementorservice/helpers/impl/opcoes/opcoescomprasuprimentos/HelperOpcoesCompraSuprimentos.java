/*
 * Holds one company's purchasing and supplies options, builds a blank default set, and exposes
 * each option entry as a generic key/value item for the dynamic-options model. getItens reads the
 * set given to build, so build must come first. getOpcoesDefault does not touch the held set.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoescomprasuprimentos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentosOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesCompraSuprimentos implements AbstractHelper<OpcoesCompraSuprimentos> {

    private OpcoesCompraSuprimentos opcoes;

    @Override
    public HelperOpcoesCompraSuprimentos build(OpcoesCompraSuprimentos opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesCompraSuprimentos get() {
        return opcoes;
    }

    /**
     * Returns a new, unsaved set stamped with the company and the current time. No option entries
     * are added.
     */
    public OpcoesCompraSuprimentos getOpcoesDefault(Empresa empresa) {
        OpcoesCompraSuprimentos opcoesDefault = new OpcoesCompraSuprimentos();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

    /**
     * Returns a list in every case: empty when no options were built or the set has no entries,
     * otherwise one view per entry in the same order. Each entry's code becomes the key.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesCompraOp())) {

            for (OpcoesCompraSuprimentosOp opcoesOp : opcoes.getOpcoesCompraOp()) {
                // Each view calls the entry's getters on every read, so later changes to the entry
                // show through the view.
                ModelOpDinamicasInterface option = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opcoesOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesOp.getIdentificador();
                    }
                };
                options.add(option);
            }
        }

        return options;
    }
}
