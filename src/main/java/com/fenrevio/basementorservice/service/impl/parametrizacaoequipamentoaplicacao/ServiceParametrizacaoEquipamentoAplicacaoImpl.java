/*
 * Spring service for ParametrizacaoEquipamentoAplicacao that relies on ServiceGenericEntityImpl
 * for generic handling and adds only an ordered listing read from the DAO given to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoequipamentoaplicacao;

import com.fenrevio.basementor.model.vo.ParametrizacaoEquipamentoAplicacao;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoEquipamentoAplicacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings({"unchecked", "rawtypes"})
@Service
public class ServiceParametrizacaoEquipamentoAplicacaoImpl extends ServiceGenericEntityImpl<ParametrizacaoEquipamentoAplicacao, Long, DaoParametrizacaoEquipamentoAplicacaoImpl> {

    @Autowired
    public ServiceParametrizacaoEquipamentoAplicacaoImpl(DaoParametrizacaoEquipamentoAplicacaoImpl dao) {
        super(dao);
    }

    // Reads through getDao(), and the sort order comes from the DAO's getAllOrder query.
    public List<ParametrizacaoEquipamentoAplicacao> getAllOrder() {
        return getDao().getAllOrder();
    }
}
