/*
 * Service for VersaoMentor records with lookups by code, by active versions and by release date,
 * each delegated to the DAO. Its save hook checks whether a version is being released for the
 * first time. If so, it copies the file data of the version's suite into the suite's release
 * fields and saves the suite before the entity itself is saved.
 */
package com.fenrevio.basementorservice.service.impl.versaomentor;

import com.fenrevio.basementor.constants.enums.versaomentor.EnumConstVersaoMentor;
import com.fenrevio.basementor.model.vo.SuiteVersao;
import com.fenrevio.basementor.model.vo.SuiteVersaoItem;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoVersaoMentorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.suiteversao.ServiceSuiteVersaoImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceVersaoMentorImpl extends ServiceGenericEntityImpl<VersaoMentor, Long, DaoVersaoMentorImpl> {

    ServiceSuiteVersaoImpl serviceSuiteVersaoImpl;

    public ServiceVersaoMentorImpl(ServiceSuiteVersaoImpl ServiceSuiteVersaoImpl, DaoVersaoMentorImpl repository) {
        super(repository);
        this.serviceSuiteVersaoImpl = ServiceSuiteVersaoImpl;
    }

    public VersaoMentor getByCodigo(Long codigoVersaoAtualizada) {
        return getGenericDao().getByCodigo(codigoVersaoAtualizada);
    }

    public List<VersaoMentor> getVersoesAtivas() {
        return getDao().getVersoesAtivas();
    }

    public List<VersaoMentor> getVersaoLibSupData(Date ultimaExec, Short delayLiberacao, EnumConstVersaoMentor tipo) {
        return getDao().getVersaoLibSupData(ultimaExec, delayLiberacao, tipo);
    }

    @Override
    public VersaoMentor beforeSaveEntity(VersaoMentor entity) {
        // Reads the release flag already stored for this entity so it can be compared with the
        // incoming one.
        Short versaoAntLib = getDao().getDadoVersaoLiberada(entity);
        // Only a change from not released to released triggers the copy; saving a version that is
        // already released, or one not marked for release, skips it.
        if (!isAffimative(versaoAntLib) && isAffimative(entity.getLiberarVersao())) {
            SuiteVersao suite = serviceSuiteVersaoImpl.getSuiteVersao(entity);
            if (suite == null) {
                // A version with no suite cannot be released, so the save aborts with a runtime
                // exception that includes the entity's text.
                throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("Versao nao foi enviada, e nao pode ser liberada: " + entity));
            }

            for (SuiteVersaoItem item : suite.getItens()) {
                item.setDadosArquivosLiberacao(item.getDadosArquivos());
            }
            serviceSuiteVersaoImpl.saveOrUpdate(suite);
        }
        return super.beforeSaveEntity(entity);
    }

}
