/*
 * Service for PacoteOrcamentario entities. Its beforeSave override stamps the modification date
 * and sets parent links on each getPlanosConta item and on each of that item's getCentrosCusto
 * entries. It also lists packages by user id through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.pacoteorcamentario;

import com.fenrevio.basementor.model.vo.PacoteOrcamentario;
import com.fenrevio.basementor.model.vo.PacoteOrcamentarioPCGerCC;
import com.fenrevio.basementorservice.dao.impl.DaoPacoteOrcamentarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServicePacoteOrcamentarioImpl extends ServiceGenericEntityImpl<PacoteOrcamentario, Long, DaoPacoteOrcamentarioImpl> {

    public ServicePacoteOrcamentarioImpl(DaoPacoteOrcamentarioImpl repository) {
        super(repository);
    }

    @Override
    public PacoteOrcamentario beforeSave(PacoteOrcamentario aux) {
        // Replaced with the current time on each call, whatever it held before.
        aux.setDataUltModificacao(new Date());
        aux.getPlanosConta().forEach(i -> {
            i.setPacoteOrcamentario(aux);
            // Each entry is linked to its own plan item i, not to aux, so the links form a
            // two-level chain.
            for (PacoteOrcamentarioPCGerCC cc : i.getCentrosCusto()) {
                cc.setPacoteOrcamentarioPCGer(i);
            }
        });
        return aux;
    }

    public List<PacoteOrcamentario> getPacoteOrcamentarioByUsuario(Long idUsuario) {
        return getGenericDao().getPacoteOrcamentarioByUsuario(idUsuario);
    }

}
