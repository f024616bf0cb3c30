/*
 * Keeps the asset options object passed to build and turns its list of option entries into
 * dynamic-option items for generic consumers. getItens reads the object stored by the latest
 * build, so build must come first. With nothing stored, or an entry list that fails the data
 * check, it returns a new empty list. getOpcoesDefault does not use that state and makes a new
 * object for a company, stamped with the current date.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespatrimonio;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesPatrimonio;
import com.fenrevio.basementor.model.vo.OpcoesPatrimonioOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesPatrimonio implements AbstractHelper<OpcoesPatrimonio> {

    private OpcoesPatrimonio opcoes;

    @Override
    public HelperOpcoesPatrimonio build(OpcoesPatrimonio opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesPatrimonio get() {
        return opcoes;
    }

    public OpcoesPatrimonio getOpcoesDefault(Empresa empresa) {

        OpcoesPatrimonio opcoesDefault = new OpcoesPatrimonio();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());

        return opcoesDefault;
    }

    /**
     * Each item is a thin adapter over its source entry: its getters read the entry on every call,
     * so later changes to the entry show through. chave comes from the entry's codigo. Items keep
     * the source order, e.g. entries with codigos A then B yield items whose getChave return A
     * then B.
     */
    public List<ModelOpDinamicasInterface> getItens() {

        if (!TMethods.isNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesPatrimonioOp())) {

            List<ModelOpDinamicasInterface> options = new LinkedList<>();
            for (OpcoesPatrimonioOp option : opcoes.getOpcoesPatrimonioOp()) {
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

}
