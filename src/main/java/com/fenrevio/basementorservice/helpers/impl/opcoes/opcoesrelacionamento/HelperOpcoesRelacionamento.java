/*
 * Stores a relationship options object through build and exposes its option entries as
 * dynamic-option items through getItens, which reads whatever the latest build stored, so build
 * must run first. getOpcoesDefault works without that state, returning a new object for the given
 * company with the current date as its registration date.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesrelacionamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamentoOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesRelacionamento implements AbstractHelper<OpcoesRelacionamento> {

    /**
     * Replaced on every build call; a null here makes getItens return an empty list.
     */
    private OpcoesRelacionamento opcoes;

    @Override
    public HelperOpcoesRelacionamento build(OpcoesRelacionamento opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesRelacionamento get() {
        return opcoes;
    }

    public OpcoesRelacionamento getOpcoesDefault(Empresa empresa) {

        OpcoesRelacionamento opcoesDefault = new OpcoesRelacionamento();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());

        return opcoesDefault;
    }

    /**
     * For each entry in the stored object's relationship option list, in list order, an adapter is
     * created that forwards valor, observacao and identificador and presents codigo as chave.
     * Because the adapter reads the captured entry on each call, edits made to the entry later are
     * visible through it. When nothing is stored or the list fails the data check, the result is a
     * new empty list rather than null.
     */
    public List<ModelOpDinamicasInterface> getItens() {

        if (!TMethods.isNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesRelacionamentoOp())) {

            List<ModelOpDinamicasInterface> options = new LinkedList<>();
            for (OpcoesRelacionamentoOp opcoesMobileOp : opcoes.getOpcoesRelacionamentoOp()) {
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
