/*
 * Keeps an OpcoesEstoque record per thread and turns its OpcoesEstoqueOp rows into
 * ModelOpDinamicasInterface items. build stores the record for the calling thread and returns this
 * helper for chaining. get and getItens then read that same thread's value, so a record built on
 * one thread is not seen on another. getOpcoesDefault produces a fresh record without storing it.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoqueOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Keeps the options passed to the latest build of the same thread. get returns null before that
 * thread's first build.
 */
@Component
public class HelperOpcoesEstoque implements AbstractHelper<OpcoesEstoque> {

    /**
     * The value stays with the thread until the next build on that thread. Passing null to build
     * makes get return null again for that thread.
     */
    private final ThreadLocal<OpcoesEstoque> opcoes = new ThreadLocal<>();

    @Override
    public HelperOpcoesEstoque build(OpcoesEstoque opcoes) {
        this.opcoes.set(opcoes);
        return this;
    }

    @Override
    public OpcoesEstoque get() {
        return opcoes.get();
    }

    /**
     * Stamps dataCadastro with the current time of the call, next to the given company. The
     * per-thread record is left untouched.
     */
    public OpcoesEstoque getOpcoesDefault(Empresa empresa) {
        OpcoesEstoque opcoesDefault = new OpcoesEstoque();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

    public List<ModelOpDinamicasInterface> getItens() {
        // Reads through get, so the list reflects only the calling thread's record. With no
        // record, or rows failing isWithData, an empty list is returned.
        OpcoesEstoque opcoes = get();
        if (!TMethods.isNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesEstoqueOp())) {
            List<ModelOpDinamicasInterface> options = new LinkedList<>();
            for (OpcoesEstoqueOp opcoesMobileOp : opcoes.getOpcoesEstoqueOp()) {
                // Each adapter calls its row's getters on every read instead of copying values,
                // and getChave reads the row's codigo.
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {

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
                options.add(item);
            }
            return options;
        }
        return new LinkedList<>();
    }


}
