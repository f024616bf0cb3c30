/*
 * Builds a text observation by filling a stored dynamic-observation template from a database
 * entity chosen at runtime. The String overload of gerarObservacao checks that both ids are long
 * numbers and delegates to the Long overload. That overload loads the template, requires its class
 * key and the object id, fetches the entity through buscarObjeto, and hands entity and template
 * text to compOBSDinamica.build. buscarObjeto maps the class key to a SearchClass record, loads
 * its voClass by reflection and reads the row with the JPA EntityManager. getTokens tokenizes the
 * template text alone, with no target entity.
 */
package com.fenrevio.basementorservice.service.impl.objectobsdinamica;

import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.dao.impl.DaoObjectObsDinamicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.searchclass.ServiceSearchClassImpl;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.string.TString;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class ServiceObjectObsDinamicaImpl extends ServiceGenericEntityImpl<ObjectObsDinamica, Long, DaoObjectObsDinamicaImpl> {

    @Autowired
    @Lazy
    private CompOBSDinamica compOBSDinamica;

    @Autowired
    private ServiceSearchClassImpl serviceSearchClassImpl;

    /**
     * Used only by buscarObjeto, to find an entity whose class is known only at runtime, outside
     * the generic DAO of this service.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    public ServiceObjectObsDinamicaImpl(DaoObjectObsDinamicaImpl genericDao) {
        super(genericDao);
    }

    /**
     * The template text is tokenized as stored; no SearchClass lookup or entity read happens on
     * this path.
     */
    public List<StringToken> getTokens(Long idObsDinamica) throws ExceptionObjNotFound {
        ObjectObsDinamica obsDinamica = getOrThrow(idObsDinamica);
        return compOBSDinamica.getTokensAux(obsDinamica.getObservacao());
    }

    public String gerarObservacao(String idObsDinamica, String idObjeto) throws ExceptionValidacaoDados, ExceptionInvalidData, ExceptionObjNotFound {
        // Both ids are checked before Long.valueOf runs, so a rejected value is reported as
        // E.GEN.000001 with arguments {"Long", value} instead of a NumberFormatException.
        if (!TString.isALongNumber(idObsDinamica)) {
            throw new ExceptionInvalidData("E.GEN.000001", new Object[]{"Long", idObsDinamica});
        }
        if (!TString.isALongNumber(idObjeto)) {
            throw new ExceptionInvalidData("E.GEN.000001", new Object[]{"Long", idObjeto});
        }

        return gerarObservacao(Long.valueOf(idObsDinamica), Long.valueOf(idObjeto));
    }

    public String gerarObservacao(Long idObsDinamica, Long idObjeto) throws ExceptionValidacaoDados, ExceptionInvalidData, ExceptionObjNotFound {
        ObjectObsDinamica vo = getOrThrow(idObsDinamica);
        // Checks run in order: template class key (E.ERP.1571.003), then object id
        // (E.ERP.1571.004), and only after both pass is the database queried for the target.
        if (!isStrWithData(vo.getClasse())) {
            throw new ExceptionValidacaoDados("E.ERP.1571.003", new Object[0]);
        }
        if (!isWithData(idObjeto)) {
            throw new ExceptionValidacaoDados("E.ERP.1571.004", new Object[0]);
        }

        // Validation errors from buscarObjeto pass through unchanged; only the exceptions from the
        // build step below are rewrapped.
        Object objeto = buscarObjeto(vo.getClasse(), idObjeto);
        try {
            return compOBSDinamica.build(objeto, vo.getObservacao());
        } catch (ExceptionReflection | ExceptionInvalidData e) {
            throw new ExceptionInvalidData("E.ERP.1571.001", new Object[]{
                    e.getFormattedMessage()
            });
        }
    }

    private Object buscarObjeto(String classe, Long id) throws ExceptionValidacaoDados {
        // Resolution has two steps: class key to SearchClass (E.ERP.1571.005 if none exists,
        // E.ERP.1571.006 if it has no voClass), then voClass name to a loaded Class.
        SearchClass searchClass = serviceSearchClassImpl.getByClass(classe);
        if (isNull(searchClass)) {
            throw new ExceptionValidacaoDados("E.ERP.1571.005", new Object[]{classe});
        }

        if (!isStrWithData(searchClass.getVoClass())) {
            throw new ExceptionValidacaoDados("E.ERP.1571.006", new Object[]{classe});
        }

        try {
            Class<?> entityClass = Class.forName(searchClass.getVoClass());
            // Primary-key lookup; a missing row gives E.ERP.1571.007 with the class key and id,
            // and an unloadable class name gives E.ERP.1571.008 with no arguments.
            Object objeto = entityManager.find(entityClass, id);
            if (isNull(objeto)) {
                throw new ExceptionValidacaoDados("E.ERP.1571.007", new Object[]{classe, id});
            }
            return objeto;
        } catch (ClassNotFoundException ex) {
            throw new ExceptionValidacaoDados("E.ERP.1571.008", new Object[0]);
        }
    }
}
