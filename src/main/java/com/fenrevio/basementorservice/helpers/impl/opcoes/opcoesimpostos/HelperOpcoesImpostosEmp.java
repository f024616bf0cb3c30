/*
 * Holds one OpcoesImpostosEmp passed to build and turns its option rows into
 * ModelOpDinamicasInterface items. build must run first; before it, get returns null and getItens
 * returns an empty list. As a default-scoped Spring component, one instance and its stored record
 * are shared by all callers.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesimpostos;

import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmpOP;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesImpostosEmp implements AbstractHelper<OpcoesImpostosEmp> {

    private OpcoesImpostosEmp opcoes;

    @Override
    public HelperOpcoesImpostosEmp build(OpcoesImpostosEmp opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesImpostosEmp get() {
        return opcoes;
    }

    /**
     * Builds a new list on each call, in row order. Each adapter reads its row when a getter is
     * called, and getChave returns the row's codigo. For the same record the result matches
     * HelperOpcoesImpostos.getItens(OpcoesImpostosEmp).
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesImpostosEmpOP())) {
            for (OpcoesImpostosEmpOP opcoesFatOp : opcoes.getOpcoesImpostosEmpOP()) {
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
