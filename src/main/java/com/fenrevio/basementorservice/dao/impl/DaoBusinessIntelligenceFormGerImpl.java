/*
 * Repository for BusinessIntelligenceFormGer that lists the output formats linked to one business
 * intelligence entry, optionally limited to formats released for a given system type.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFormGer;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBusinessIntelligenceFormGerImpl extends DaoGenericEntityImpl<BusinessIntelligenceFormGer, Long> {

    /**
     * The BI is matched through its identificador; the system type adds at most one filter, and
     * only the liberar flag for that type must be 1. When the type matches none of WEB, DESKTOP or
     * MOBILE, for example when it is null, every format of the BI is returned.
     */
    public List<BusinessIntelligenceFormGer> getFormatosGeracao(Long idBI, EnumConstTipoSistema enumConstTipoSistema){
        AuxCriteriaBuilder<BusinessIntelligenceFormGer> builder = queryBuilder();
        Join jFormatoGer = builder.join("formatoGeracaoBI");
        Join jBI = builder.join("businessIntelligence");
        builder.equal(jBI, "identificador", idBI);
        if(TMethods.isEquals(EnumConstTipoSistema.WEB, enumConstTipoSistema)){
            builder.equal(jFormatoGer, "liberarWeb", (short) 1);
        }
        if(TMethods.isEquals(EnumConstTipoSistema.DESKTOP, enumConstTipoSistema)){
            builder.equal(jFormatoGer, "liberarDesktop", (short) 1);
        }
        if(TMethods.isEquals(EnumConstTipoSistema.MOBILE, enumConstTipoSistema)){
            builder.equal(jFormatoGer, "liberarMobile", (short) 1);
        }
        return builder.getResultEnt();
    }


}
