/*
 * Spring service for BandeiraCartaoNFe entities with no methods of its own; Spring injects the DAO
 * without @Autowired because this is the only constructor.
 */
package com.fenrevio.basementorservice.service.impl.bandeiracartaonfe;

import com.fenrevio.basementor.model.vo.BandeiraCartaoNFe;
import com.fenrevio.basementorservice.dao.impl.DaoBandeiraCartaoNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceBandeiraCartaoNFeImpl extends ServiceGenericEntityImpl<BandeiraCartaoNFe, Long, DaoBandeiraCartaoNFeImpl> {

    public ServiceBandeiraCartaoNFeImpl(DaoBandeiraCartaoNFeImpl repository) {
        super(repository);
    }
}
