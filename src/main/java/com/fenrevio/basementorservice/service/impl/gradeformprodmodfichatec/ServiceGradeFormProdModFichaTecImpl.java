/*
 * Service bean for GradeFormProdModFichaTec that, besides the inherited generic entity operations,
 * builds the grade for a technical sheet model. It first resolves the model through
 * ServiceModeloFichaTecnicaImpl and then hands construction to CompGradeFormulaProduto.
 */
package com.fenrevio.basementorservice.service.impl.gradeformprodmodfichatec;

import com.fenrevio.basementor.model.vo.GradeFormProdModFichaTec;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.gradeformulaproduto.CompGradeFormulaProduto;
import com.fenrevio.basementorservice.dao.impl.DaoGradeFormProdModFichaTecImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeFormProdModFichaTecImpl extends ServiceGenericEntityImpl<GradeFormProdModFichaTec, Long, DaoGradeFormProdModFichaTecImpl> {

    private CompGradeFormulaProduto compGradeFormulaProduto;
    private ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnica;

    @Autowired
    public ServiceGradeFormProdModFichaTecImpl(DaoGradeFormProdModFichaTecImpl dao, CompGradeFormulaProduto compGradeFormulaProduto, ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnica) {
        super(dao);
        this.compGradeFormulaProduto = compGradeFormulaProduto;
        this.serviceModeloFichaTecnica = serviceModeloFichaTecnica;
    }

    public GradeFormProdModFichaTec getGradeFormProdModFichaTec(Long idModeloFichaTecnica) throws ExceptionObjNotFound {
        // The model is resolved before the component is called, so a failed lookup ends the call
        // with ExceptionObjNotFound before any grade is built. The component receives the loaded
        // model rather than the raw identifier.
        ModeloFichaTecnica modeloFichaTecnica = serviceModeloFichaTecnica.getAtivoOrThrow(idModeloFichaTecnica);
        return compGradeFormulaProduto.getGradeFormProdModFichaTec(modeloFichaTecnica);
    }
}
