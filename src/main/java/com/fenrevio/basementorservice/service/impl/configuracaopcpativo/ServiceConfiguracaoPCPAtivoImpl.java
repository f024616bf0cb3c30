/*
 * Manages PCP configurations tied to equipment. get and getConfiguracoesEquipamento both query the
 * DAO's getConfiguracoes by equipment identifier, and the second converts the results to a class
 * the caller gives. beforeSave swaps each equipment on a configuration for the copy loaded through
 * ServiceEquipamentoImpl.
 */
package com.fenrevio.basementorservice.service.impl.configuracaopcpativo;

import com.fenrevio.basementor.model.vo.ConfiguracaoPCPAtivo;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoPCPAtivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.equipamento.ServiceEquipamentoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceConfiguracaoPCPAtivo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoPCPAtivoImpl extends ServiceGenericEntityImpl<ConfiguracaoPCPAtivo, Long, DaoConfiguracaoPCPAtivoImpl>
        implements ServiceConfiguracaoPCPAtivo {

    ServiceEquipamentoImpl serviceEquipamento;

    @Autowired
    public ServiceConfiguracaoPCPAtivoImpl(DaoConfiguracaoPCPAtivoImpl genericDao, ServiceEquipamentoImpl serviceEquipamento) {
        super(genericDao);
        this.serviceEquipamento = serviceEquipamento;
    }

    @Override
    public List<ConfiguracaoPCPAtivo> get(Equipamento equipamento) {
        if (equipamento == null) {
            return new LinkedList<>();
        }
        return getGenericDao().getConfiguracoes(equipamento.getIdentificador());
    }

    @Override
    public ConfiguracaoPCPAtivo beforeSave(ConfiguracaoPCPAtivo aux) {
        List<Equipamento> listUpdate = new ArrayList<>();
        aux.getEquipamentos().forEach(i -> {
            listUpdate.add(serviceEquipamento.get(i.getIdentificador()));
        });
        aux.setEquipamentos(listUpdate);
        return aux;
    }

    /**
     * Takes the raw id rather than an Equipamento, so it has no null check and converts each
     * configuration with buildToDTOGeneric.
     */
    public <Z> List<Z> getConfiguracoesEquipamento(Long idEquipamento, Class<Z> aClass) {
        return buildToDTOGeneric(getDao().getConfiguracoes(idEquipamento), aClass);
    }

}
