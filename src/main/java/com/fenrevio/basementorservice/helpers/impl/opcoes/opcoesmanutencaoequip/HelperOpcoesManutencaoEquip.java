/*
 * Holds one OpcoesManutencEquip set by build, creates new per-company records of that type stamped
 * with the current time, and adapts the stored record's OpcoesManutencEquipOp rows into
 * ModelOpDinamicasInterface items. build must come before get or getItens; until then get gives
 * null and getItens an empty list. The component has default scope, so one instance and its stored
 * record are shared by every caller.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmanutencaoequip;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquipOp;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesManutencaoEquip implements AbstractHelper<OpcoesManutencEquip> {

    private OpcoesManutencEquip opcoes;

    @Override
    public HelperOpcoesManutencaoEquip build(OpcoesManutencEquip opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesManutencEquip get() {
        return opcoes;
    }

    /**
     * Does not read or replace the stored record, and sets Empresa without a null check.
     */
    public OpcoesManutencEquip getOpcoesDefault(Empresa empresa) {
        OpcoesManutencEquip opcoesDefault = new OpcoesManutencEquip();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

    /**
     * Each call makes a new mutable list that keeps the rows' order. Every adapter reads its row
     * on each getter call instead of copying values, and getChave returns the row's codigo.
     */
    public List<ModelOpDinamicasInterface> getItens() {
        List<ModelOpDinamicasInterface> options = new LinkedList<>();
        if (TMethods.isNotNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesManutencEquipOp())) {
            for (OpcoesManutencEquipOp opManEquipOp : opcoes.getOpcoesManutencEquipOp()) {
                ModelOpDinamicasInterface item = new ModelOpDinamicasInterface() {
                    @Override
                    public String getValor() {
                        return opManEquipOp.getValor();
                    }

                    @Override
                    public String getChave() {
                        return opManEquipOp.getCodigo();
                    }

                    @Override
                    public String getObservacao() {
                        return opManEquipOp.getObservacao();
                    }

                    @Override
                    public Long getIdentificador() {
                        return opManEquipOp.getIdentificador();
                    }
                };
                options.add(item);
            }
        }
        return options;
    }

}
