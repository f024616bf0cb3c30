/*
 * Spring service for GradeItemNotaTerceiros entities, implementing ServiceGradeItemNotaTerceiros
 * on top of the generic base. Three of its methods are one-line pass-throughs to DAO queries. The
 * only logic is in forcarUpdateGradesItemNotaTerceirosByNota, which walks from notes to items to
 * grades, flips a trigger flag on each grade and saves them all in one DAO call.
 */
package com.fenrevio.basementorservice.service.impl.gradeitemnotaterceiros;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoGradeItemNotaTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeItemNotaTerceiros;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGradeItemNotaTerceirosImpl extends ServiceGenericEntityImpl<GradeItemNotaTerceiros, Long, DaoGradeItemNotaTerceirosImpl>
        implements ServiceGradeItemNotaTerceiros {

    @Autowired
    public ServiceGradeItemNotaTerceirosImpl(DaoGradeItemNotaTerceirosImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<GradeItemNotaTerceiros> getGradesProdSobEncSemVincOS(Date dataIn, Date dataFim, Empresa empresa) {
        return getGenericDao().getGradesProdSobEncSemVincOS(dataIn, dataFim, empresa);
    }

    public List<GradeItemNotaTerceiros> getGrades(Date lastDateSync, Long idGrupoProdutos) {
        return getDao().getGrades(lastDateSync, idGrupoProdutos);
    }

    /**
     * Força a atualização das grades dos itens das notas de terceiros informadas,
     * alternando o auxTrigger de cada grade.
     */
    public List<GradeItemNotaTerceiros> forcarUpdateGradesItemNotaTerceirosByNota(List<NotaFiscalTerceiros> list) {

        // Grades are flattened from every item of every note. An empty note list yields an empty
        // list, which is still passed to saveOrUpdate.
        List<GradeItemNotaTerceiros> grades = new ArrayList<>();

        for (NotaFiscalTerceiros n : list) {
            for (ItemNotaTerceiros i : n.getItemNotaTerceiros()) {
                grades.addAll(i.getGrade());
            }
        }

        for (GradeItemNotaTerceiros g : grades) {
            // Toggle rule: 1 becomes 0 and any other value becomes 1, so 0 goes to 1 and 2 goes to
            // 1. Every collected grade therefore holds a changed value before saving.
            if (isEquals(g.getAuxTrigger(), (short) 1)) {
                g.setAuxTrigger((short) 0);
            } else {
                g.setAuxTrigger((short) 1);
            }
        }

        // Saves the whole batch in one call and returns what the DAO returns, not the local list.
        return getDao().saveOrUpdate(grades);
    }

    public List<DTORastreioLoteFabricacao> rastreioLoteNotaTerceiros(Date dataInicial, Date dataFinal, List loteFabricacao, Long produtoInicial, Long produtoFinal) {
        return getGenericDao().rastreioLoteNotaTerceiros(dataInicial, dataFinal, loteFabricacao, produtoInicial, produtoFinal);
    }
}
