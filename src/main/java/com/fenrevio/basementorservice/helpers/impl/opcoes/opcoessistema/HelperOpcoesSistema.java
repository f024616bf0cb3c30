/*
 * Works on the system options object stored by build. get returns it, getItens adapts its option
 * entries to dynamic-option items, and the two address methods fill the back-end and front-end web
 * addresses only when those are empty. All of these read the stored object, so build must run
 * first. getOpcoesDefault returns a bare new object.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoessistema;

import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.OpcoesSistemaOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesSistema implements AbstractHelper<OpcoesSistema> {

    private OpcoesSistema opcoes;

    @Override
    public HelperOpcoesSistema build(OpcoesSistema opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesSistema get() {
        return opcoes;
    }

    public OpcoesSistema getOpcoesDefault() {
        return new OpcoesSistema();
    }

    /**
     * Each adapter maps codigo to chave and reads its entry live. An unset object or an entry list
     * failing the data check yields a new empty list.
     */
    public List<ModelOpDinamicasInterface> getItens() {

        if (!TMethods.isNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesSistemaOp())) {

            List<ModelOpDinamicasInterface> options = new LinkedList<>();
            for (OpcoesSistemaOp option : opcoes.getOpcoesSistemaOp()) {
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return option.getValor();
                    }

                    @Override
                    public String getChave() {
                        return option.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return option.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return option.getIdentificador();
                    }
                };
                options.add(item);
            }

            return options;
        }

        return new LinkedList<>();

    }

    /**
     * Keeps a back address that already has text; otherwise it writes the fixed local default. A
     * stored options object is required.
     */
    public void setDefaultEnderecoBack() {
        if (ToolMethods.isStrWithData(opcoes.getEnderecoAppWebBack())) {
            return;
        }
        opcoes.setEnderecoAppWebBack("http://localhost:8080/touch-erp");
    }

    /**
     * Leaves a non-empty front address alone. Otherwise it derives the front address from the back
     * one, replacing every occurrence of touch-erp with touch-web, e.g. a back address ending in
     * touch-erp gives the same text ending in touch-web. An empty back address is first filled
     * with the default, which also updates the stored back field.
     */
    public void setEnderecoAppWebFront() {
        if (ToolMethods.isStrWithData(opcoes.getEnderecoAppWebFront())) {
            return;
        }
        String end = opcoes.getEnderecoAppWebBack();
        if (!ToolMethods.isStrWithData(opcoes.getEnderecoAppWebBack())) {
            setDefaultEnderecoBack();
            end = opcoes.getEnderecoAppWebBack();
        }

        end = end.replace("touch-erp", "touch-web");
        opcoes.setEnderecoAppWebFront(end);
    }
}
