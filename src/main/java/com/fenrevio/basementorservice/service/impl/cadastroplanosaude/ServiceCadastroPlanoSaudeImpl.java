/*
 * Spring service giving CadastroPlanoSaude entities, keyed by Long, the generic operations of
 * ServiceGenericEntityImpl over DaoCadastroPlanoSaudeImpl, with nothing added.
 */
package com.fenrevio.basementorservice.service.impl.cadastroplanosaude;

import com.fenrevio.basementor.model.vo.CadastroPlanoSaude;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroPlanoSaudeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroPlanoSaudeImpl extends ServiceGenericEntityImpl<CadastroPlanoSaude, Long, DaoCadastroPlanoSaudeImpl> {

    /**
     * Constructor injection: the DAO is handed to the base class and no other field exists here.
     */
    @Autowired
    public ServiceCadastroPlanoSaudeImpl(DaoCadastroPlanoSaudeImpl dao) {
        super(dao);
    }

}
