/*
 * Holds an OpcoesFaturamento record that build sets and get returns, and derives values from it.
 * These are a 0/1 flag for tax-reform data and a list of ModelOpDinamicasInterface adapters over
 * its OpcoesFaturamentoOp rows. The record is a field on the component instance, so each build
 * replaces what later calls see. getOpcoesDefault creates a fresh record without storing it.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesFaturamento implements AbstractHelper<OpcoesFaturamento> {

    private OpcoesFaturamento opcoes;

    @Override
    public HelperOpcoesFaturamento build(OpcoesFaturamento opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesFaturamento get() {
        return opcoes;
    }

    /**
     * Sets the company and stamps dataCadastro with the current time; the result is not stored.
     */
    public OpcoesFaturamento getOpcoesDefault(Empresa empresa) {
        OpcoesFaturamento opcoesDefault = new OpcoesFaturamento();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }
    
    /**
     * Maps informarDadosReformaTributaria to a short: 1 when isAffirmative accepts it, otherwise
     * 0. A non-null record must have been passed to build first, because the field is read
     * directly.
     */
    public Short getInformarDadosReforma() {
        if (ToolMethods.isAffirmative(opcoes.getInformarDadosReformaTributaria())) {
            return (short) 1;
        }
        return (short) 0;
    }

    public List<ModelOpDinamicasInterface> getItens() {
        // The list is created up front, so a missing record or rows failing isWithData leave it
        // empty. Otherwise it receives one adapter per row, in order, and each adapter's getChave
        // reads the row's codigo.
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesFaturamentoOp())) {
            for (OpcoesFaturamentoOp opcoesFatOp : opcoes.getOpcoesFaturamentoOp()) {
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {

                    @Override
                    public String getValor() {
                        return opcoesFatOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesFatOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesFatOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesFatOp.getIdentificador();
                    }
                };
                options.add(item);
            }
        }
        return options;
    }

}
