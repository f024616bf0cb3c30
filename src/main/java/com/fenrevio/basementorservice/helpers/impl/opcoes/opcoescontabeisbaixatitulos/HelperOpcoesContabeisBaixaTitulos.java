/*
 * Holds one OpcoesContabeisBaixaTitulos record and exposes its OpcoesContabeisBaixaTitOp rows as
 * ModelOpDinamicasInterface items. A caller first passes the record to build, which returns this
 * helper for chaining. It then reads the record back through get or getItens.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoescontabeisbaixatitulos;

import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulosOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesContabeisBaixaTitulos implements AbstractHelper<OpcoesContabeisBaixaTitulos> {

    /**
     * Set only by build and kept on the component instance, so each build replaces what every
     * later get or getItens call sees. It is null until the first build.
     */
    private OpcoesContabeisBaixaTitulos opcoes;

    @Override
    public OpcoesContabeisBaixaTitulos get() {
        return opcoes;
    }

    @Override
    public HelperOpcoesContabeisBaixaTitulos build(OpcoesContabeisBaixaTitulos data) {
        opcoes = data;
        return this;
    }

    /**
     * Returns a new list with one adapter per row, in row order. When no record is held or its row
     * list fails isWithData, an empty list is returned instead.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        if (!TMethods.isNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesContabeisBaixaTitOp())) {
            List<ModelOpDinamicasInterface> options = new LinkedList<>();
            for (OpcoesContabeisBaixaTitulosOp opContBaixaTitOp : opcoes.getOpcoesContabeisBaixaTitOp()) {
                // The adapter keeps a reference to its row and calls the row's getters on every
                // read, so later changes to the row show through. getChave reads the row's codigo.
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {

                    @Override
                    public String getValor() {
                        return opContBaixaTitOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opContBaixaTitOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opContBaixaTitOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opContBaixaTitOp.getIdentificador();
                    }
                };
                options.add(item);
            }
            return options;
        }
        return new LinkedList<>();
    }

}
