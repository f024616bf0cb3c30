/*
 * Spring service for BloqueioGeral records with only inherited operations. Because the class has a
 * single constructor, Spring injects DaoBloqueioGeralImpl through it even without @Autowired.
 */
package com.fenrevio.basementorservice.service.impl.bloqueiogeral;

import com.fenrevio.basementor.model.vo.BloqueioGeral;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioGeralImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioGeralImpl extends ServiceGenericEntityImpl<BloqueioGeral, Long, DaoBloqueioGeralImpl> {

    public ServiceBloqueioGeralImpl( DaoBloqueioGeralImpl genericDao) {
        super(genericDao);
    }

}
