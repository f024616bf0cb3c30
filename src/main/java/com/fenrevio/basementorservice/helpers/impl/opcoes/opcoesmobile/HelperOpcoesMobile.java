/*
 * Holds one OpcoesMobile set by build, creates new per-company OpcoesMobile records stamped with
 * the current time, and adapts the stored record's OpcoesMobileOp rows into
 * ModelOpDinamicasInterface items. get and getItens depend on a prior build; before it they give
 * null and an empty list. Being a default-scoped Spring component, the stored record is shared by
 * every caller of the bean.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmobile;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementor.model.vo.OpcoesMobileOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesMobile implements AbstractHelper<OpcoesMobile> {

    private OpcoesMobile opcoes;

    @Override
    public HelperOpcoesMobile build(OpcoesMobile opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesMobile get() {
        return opcoes;
    }

    /**
     * Leaves the stored record untouched; the new record matters to get and getItens only after it
     * is passed to build.
     */
    public OpcoesMobile getOpcoesDefault(Empresa empresa) {
        OpcoesMobile opcoesDefault = new OpcoesMobile();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

    public List<ModelOpDinamicasInterface> getItens() {
        // Returns early with a new empty list when nothing was built or TMethods.isWithData
        // rejects the row list, so callers never get null.
        if (TMethods.isNull(opcoes) || !TMethods.isWithData(opcoes.getOpcoesMobileOp())) {
            return new LinkedList<>();
        }
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        for (OpcoesMobileOp option : opcoes.getOpcoesMobileOp()) {
            // The adapter keeps a reference to the row, so each getter reads current values;
            // getChave exposes the row's codigo.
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
}
