/*
 * Spring service over OpcoesRelatoriosBI. It maps a report key and company, optionally with an
 * extra key, to the BusinessIntelligence linked through an OpcoesRelatoriosBIRel row, and before
 * saving it links child collections back to their parent. Both getBI overloads return null when
 * the DAO finds no row, which callers treat as a missing configuration.
 */
package com.fenrevio.basementorservice.service.impl.opcoesrelatoriosbi;

import com.fenrevio.basementor.constants.enums.opcoesrelatoriosbi.EnumConstOpcoesRelatoriosBI;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelatoriosBI;
import com.fenrevio.basementor.model.vo.OpcoesRelatoriosBIRel;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesRelatoriosBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesRelatoriosBIImpl
        extends ServiceGenericEntityImpl<OpcoesRelatoriosBI, Long, DaoOpcoesRelatoriosBIImpl> {

    @Autowired
    public ServiceOpcoesRelatoriosBIImpl(DaoOpcoesRelatoriosBIImpl dao) {
        super(dao);
    }

    public BusinessIntelligence getBI(EnumConstOpcoesRelatoriosBI opChaveRel, Empresa empresa) {
        OpcoesRelatoriosBIRel found = getDao().get(opChaveRel, empresa);
        if (found == null) {
            return null;
        }
        return found.getBusinessIntelligence();
    }

    public BusinessIntelligence getBI(EnumConstOpcoesRelatoriosBI opChaveRel, String chaveAdicional, Empresa empresa) {
        OpcoesRelatoriosBIRel found = getDao().get(opChaveRel, chaveAdicional, empresa);
        if (found == null) {
            return null;
        }
        return found.getBusinessIntelligence();
    }

    /**
     * Returns null, not an empty list, when the DAO returns null. Otherwise it gives one entry per
     * row in DAO order, keeping any null BusinessIntelligence.
     */
    public List<BusinessIntelligence> getBIs(EnumConstOpcoesRelatoriosBI opChaveRel, Empresa empresa) {
        List<OpcoesRelatoriosBIRel> found = getDao().gets(opChaveRel, empresa);
        if (found == null) {
            return null;
        }
        List<BusinessIntelligence> ret = new LinkedList<>();
        for (OpcoesRelatoriosBIRel op : found) {
            ret.add(op.getBusinessIntelligence());
        }
        return ret;
    }

    /**
     * Points every element of both child collections back at aux before persisting, so each child
     * carries its parent reference; a null collection throws NullPointerException.
     */
    @Override
    public OpcoesRelatoriosBI beforeSave(OpcoesRelatoriosBI aux) {
        aux.getEmpresas().forEach(i -> i.setOpcoesRelatoriosBI(aux));
        aux.getRelatoriosBI().forEach(i -> i.setOpcoesRelatoriosBI(aux));
        return aux;
    }
}
