/*
 * Wraps one transport billing options object and derives values from it for other code. build
 * stores the object and returns the helper, so calls can be chained. getInformarDadosReforma and
 * getItens both read that stored object, which means build has to be called before them. getItens
 * maps each option row to the shared dynamic-option interface. The field is held by a Spring bean
 * with no scope annotation, so callers of the same instance see whichever object was built last.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoesfaturamentotransp;

import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTranspOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesFaturamentoTransp implements AbstractHelper<OpcoesFaturamentoTransp> {

    private OpcoesFaturamentoTransp opcoes;

    @Override
    public OpcoesFaturamentoTransp get() {
        return this.opcoes;
    }

    @Override
    public HelperOpcoesFaturamentoTransp build(OpcoesFaturamentoTransp data) {
        this.opcoes = data;
        return this;
    }

    /**
     * Turns the reform-data flag into a numeric 1 or 0, following ToolMethods.isAffirmative. It
     * expects build to have stored a non-null object.
     */
    public Short getInformarDadosReforma() {
        if (ToolMethods.isAffirmative(opcoes.getInformarDadosReformaTributaria())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Stays empty when no object is stored or the row list fails TMethods.isWithData. Otherwise it
     * adds one view per row, in list order.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesFaturamentoTranspOp())) {
            for (OpcoesFaturamentoTranspOp opcoesFatTrOp : opcoes.getOpcoesFaturamentoTranspOp()) {
                // The view reads the row on each getter call, and the row's codigo serves as the
                // key.
                ModelOpDinamicasInterface opcao = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opcoesFatTrOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opcoesFatTrOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opcoesFatTrOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opcoesFatTrOp.getIdentificador();
                    }
                };
                options.add(opcao);
            }
        }
        return options;
    }
}
