/*
 * Holds one sales options object and turns its option rows into the generic dynamic-option view. A
 * caller first passes the object to build, then calls get or getItens, which read what build
 * stored. getOpcoesDefault makes a new options object for a company and does not touch the stored
 * one. The stored object lives in a field of a Spring bean with no scope annotation, so each build
 * replaces it for every caller of that instance.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesvendas;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementor.model.vo.OpcoesVendasOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesVendas implements AbstractHelper<OpcoesVendas> {

    private OpcoesVendas opcoes;

    @Override
    public HelperOpcoesVendas build(OpcoesVendas opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesVendas get() {
        return this.opcoes;
    }

    public OpcoesVendas getOpcoesDefault(Empresa empresa) {
        OpcoesVendas opcoesPadrao = new OpcoesVendas();
        opcoesPadrao.setEmpresa(empresa);
        opcoesPadrao.setDataCadastro(new Date());
        return opcoesPadrao;
    }

    /**
     * Gives an empty list when nothing was built or the row list fails TMethods.isWithData.
     * Otherwise it gives one view per row, in the list's iteration order.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesVendasOp())) {
            for (OpcoesVendasOp opcoesMobileOp : opcoes.getOpcoesVendasOp()) {
                // The adapter keeps a reference to the row and reads it on every call instead of
                // copying values. Later edits to a row show through, and the row's codigo is
                // exposed as the key.
                ModelOpDinamicasInterface opcao = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opcoesMobileOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesMobileOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesMobileOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesMobileOp.getIdentificador();
                    }
                };
                options.add(opcao);
            }
        }
        return options;
    }
}
