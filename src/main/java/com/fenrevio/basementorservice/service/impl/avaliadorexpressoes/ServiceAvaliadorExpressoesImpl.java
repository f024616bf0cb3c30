/*
 * Spring service for AvaliadorExpressoes. Before a save it points the child constants, formulas
 * and pre-formulas back at their parent. It also lists evaluators by EnumConstExpTabExp type
 * through the DAO, builds new constant/variable DTOs through a final, constructor-injected
 * CompAvaliadorExpressoes, and decides whether a record may be deleted.
 */
package com.fenrevio.basementorservice.service.impl.avaliadorexpressoes;

import com.fenrevio.basementor.constants.enums.avaliadorexptabexp.EnumConstExpTabExp;
import com.fenrevio.basementor.model.vo.AvaliadorExpConstVar;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.avaliadorexpressoes.CompAvaliadorExpressoes;
import com.fenrevio.basementorservice.dao.impl.DaoAvaliadorExpressoesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.avaliadorexpressoes.web.DTOAvaliadorExpressoes;
import com.fenrevio.touchvomodel.vo.avaliadorexpressoes.web.DTOInputNovaVariavel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAvaliadorExpressoesImpl extends ServiceGenericEntityImpl<AvaliadorExpressoes, Long, DaoAvaliadorExpressoesImpl> {

    private final CompAvaliadorExpressoes compAvaliadorExpressoes;

    @Autowired
    public ServiceAvaliadorExpressoesImpl(DaoAvaliadorExpressoesImpl genericDao, CompAvaliadorExpressoes compAvaliadorExpressoes) {
        super(genericDao);
        this.compAvaliadorExpressoes = compAvaliadorExpressoes;
    }

    /**
     * Sets each child's AvaliadorExpressoes reference to vo in all three collections. Each null
     * collection is skipped on its own, so one missing list does not stop the others from being
     * linked.
     */
    @Override
    public AvaliadorExpressoes beforeSave(AvaliadorExpressoes vo) {
        if (vo.getConstVariaveis() != null) {
            vo.getConstVariaveis().forEach(
                    i -> {
                        i.setAvaliadorExpressoes(vo);
                    }
            );
        }
        if (vo.getFormulas() != null) {
            vo.getFormulas().forEach(
                    i -> {
                        i.setAvaliadorExpressoes(vo);
                    }
            );
        }
        if (vo.getPreFormulas() != null) {
            vo.getPreFormulas().forEach(
                    i -> {
                        i.setAvaliadorExpressoes(vo);
                    }
            );
        }
        return vo;
    }

    public List<AvaliadorExpressoes> getAvaliadores(EnumConstExpTabExp tipo) {
        return getDao().getAvaliadores(tipo);
    }

    /**
     * Builds an AvaliadorExpConstVar from the input through the component and converts it to the
     * nested DTO type with buildToDTOGeneric. Nothing is saved here.
     */
    public DTOAvaliadorExpressoes.DTOAvaliadorExpConstVar newAvaliadorExpConstVar(DTOInputNovaVariavel dto) {
        AvaliadorExpConstVar vo = compAvaliadorExpressoes.buildAvaliadorExpConstVar(dto);
        return buildToDTOGeneric(vo, DTOAvaliadorExpressoes.DTOAvaliadorExpConstVar.class);
    }

    /**
     * Any ExceptionObjNotFound from getOrThrow propagates to the caller. The null check runs first
     * so intValue is never called on a null codigo. Example: codigo 5 gives true, while 0, a
     * negative value or null give false.
     */
    public Boolean isAllowedDelete(Long id) throws ExceptionObjNotFound {
        AvaliadorExpressoes vo = getOrThrow(id);
        return !TMethods.isNull(vo.getCodigo()) && vo.getCodigo().intValue() > 0;
    }
}
