/*
 * Service for PacoteTarefasProjeto entities. Its beforeSave override walks the task items and
 * dependent packages in list order, setting each one's parent and a zero-based position, and for
 * tasks a link to the sibling task whose code matches its linked-task code. getPacotesDependentes
 * loads packages by id through the DAO and converts each one to a DTOPacoteTarefasProjetoDep with
 * the inherited DTO builder.
 */
package com.fenrevio.basementorservice.service.impl.pacotetarefasprojeto;

import com.fenrevio.basementor.model.vo.PacoteTarefasProjeto;
import com.fenrevio.basementor.model.vo.PacoteTarefasProjetoDep;
import com.fenrevio.basementor.model.vo.PacoteTarefasProjetoItem;
import com.fenrevio.basementorservice.dao.impl.DaoPacoteTarefasProjetoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.pacotetarefasprojeto.web.DTOPacoteTarefasProjeto;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePacoteTarefasProjetoImpl extends ServiceGenericEntityImpl<PacoteTarefasProjeto, Long, DaoPacoteTarefasProjetoImpl> {

    @Autowired
    public ServicePacoteTarefasProjetoImpl(DaoPacoteTarefasProjetoImpl dao) {
        super(dao);
    }

    @Override
    public PacoteTarefasProjeto beforeSave(PacoteTarefasProjeto aux) {
        int indice = 0;
        for (PacoteTarefasProjetoItem tarefa : aux.getItensTarefasProjeto()) {
            tarefa.setPacoteTarefasProjeto(aux);
            // links the task to the item whose code matches its linked-task code
            Optional<PacoteTarefasProjetoItem> found = aux.getItensTarefasProjeto().stream().filter(i -> isEquals(i.getCodigoTarefa(), tarefa.getCodigoTarefaVinculada())).findFirst();
            // When there is no match, the existing tarefaVinculada is kept, not cleared.
            if (found.isPresent()) {
                tarefa.setTarefaVinculada(found.get());
            }
            tarefa.setIndice(indice);
            indice++;
        }
        // Dependent packages number from 0 again: for example, three tasks get 0, 1 and 2, and two
        // dependents then get 0 and 1.
        indice = 0;
        for (PacoteTarefasProjetoDep pac : aux.getPacotesDependentes()) {
            pac.setPacoteTarefasProjeto(aux);
            pac.setIndice(indice);
            indice++;
        }
        return aux;
    }

    public List<DTOPacoteTarefasProjeto.DTOPacoteTarefasProjetoDep> getPacotesDependentes(Long[] identificadores) {
        // Each loaded package yields one DTO, in the order the DAO returns them.
        List<PacoteTarefasProjeto> packs = getDao().gets(identificadores);
        List<DTOPacoteTarefasProjeto.DTOPacoteTarefasProjetoDep> res = new LinkedList<>();
        for (PacoteTarefasProjeto pack : packs) {
            PacoteTarefasProjetoDep a = new PacoteTarefasProjetoDep();
            a.setPacoteTarefasProjeto(pack);
            res.add(buildToDTOGeneric(pack, DTOPacoteTarefasProjeto.DTOPacoteTarefasProjetoDep.class));
        }
        return res;
    }
}
