/*
 * Spring service for FormulacaoFases entities. Before a save it links each child row back to its
 * parent and fills in derived volumes. It also finds the formulations attached to a production
 * route. Route lookups by id go through ServiceRoteiroProducaoImpl.getOrThrow, which is declared
 * to throw ExceptionObjNotFound, before the DAO query runs. The RoteiroProducao overloads build on
 * the id ones, and findMelhorFormulacaoByRoteiro builds on those to pick a single formulation.
 */
package com.fenrevio.basementorservice.service.impl.formulacaofases;

import com.fenrevio.basementor.model.vo.FormulacaoFases;
import com.fenrevio.basementor.model.vo.FormulacaoFasesTpProdSped;
import com.fenrevio.basementor.model.vo.ItemFormFasesProdutivas;
import com.fenrevio.basementor.model.vo.ItemFormulacaoFases;
import com.fenrevio.basementor.model.vo.ItemPerdaFormFasesProd;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoFormulacaoFasesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceRoteiroProducaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFormulacaoFasesImpl extends ServiceGenericEntityImpl<FormulacaoFases, Long, DaoFormulacaoFasesImpl> {

    @Autowired
    private ServiceRoteiroProducaoImpl serviceRoteiroProducao;

    @Autowired
    public ServiceFormulacaoFasesImpl(DaoFormulacaoFasesImpl dao) {
        super(dao);
    }

    public FormulacaoFases getByCodProdRevisao(String codigoAuxiliarProd, String revisao) {
        return getDao().getByCodProdRevisao(codigoAuxiliarProd, revisao);
    }

    public FormulacaoFases getByCodProdRevisao(Long idProduto, String revisao) {
        return getDao().getByCodProdRevisao(idProduto, revisao);
    }

    /**
     * Wires the back-references of the whole tree before persisting. Each ItemFormulacaoFases
     * points to aux, each loss row and productive-phase row points to its item, and each SPED
     * production type points to aux. The collections are iterated directly, so none of them may be
     * null.
     */
    @Override
    public FormulacaoFases beforeSave(FormulacaoFases aux) {
        for (ItemFormulacaoFases item : aux.getItemFormulacaoFases()) {
            item.setFormulacaoFases(aux);
            for (ItemPerdaFormFasesProd itemp : item.getItemPerdaFormFaseProd()) {
                itemp.setItemFormulacaoFases(item);
            }
            for (ItemFormFasesProdutivas itemi : item.getItensFormFasesProdutivas()) {
                itemi.setItemFormulacaoFase(item);

                // The volume is overwritten only when altura, comprimento and largura all pass
                // TMethods.isWithData; for example 2, 3 and 4 give 24. If any dimension fails the
                // check, the stored volume is left untouched.
                if (TMethods.isWithData(itemi.getAltura())
                        && TMethods.isWithData(itemi.getComprimento())
                        && TMethods.isWithData(itemi.getLargura())) {
                    // calcula o volume a partir das dimensões informadas.
                    itemi.setVolume(itemi.getAltura() * itemi.getComprimento() * itemi.getLargura());
                }
            }
        }
        for (FormulacaoFasesTpProdSped t : aux.getTiposProducaoSped()) {
            t.setFormulacaoFases(aux);
        }
        return aux;
    }
    /**
     * Resolves the id to a route first, so the DAO query receives the loaded RoteiroProducao
     * rather than the raw id.
     */
    public List<FormulacaoFases> findFormulacoesByRoteiro(Long idRoteiro) throws ExceptionObjNotFound {
        RoteiroProducao roteiro = serviceRoteiroProducao.getOrThrow(idRoteiro);
        return getGenericDao().findFormulacoesByRoteiro(roteiro);
    }

    /**
     * Runs the same query as findFormulacoesByRoteiro(Long), then converts each result to
     * DTOEntidadeRes through buildToDTO.
     */
    public List<DTOEntidadeRes> findDTOFormulacoesByRoteiro(Long idRoteiro) throws ExceptionObjNotFound {
        RoteiroProducao roteiro = serviceRoteiroProducao.getOrThrow(idRoteiro);
        List<FormulacaoFases> formulacoes = getGenericDao().findFormulacoesByRoteiro(roteiro);
        return buildToDTO(formulacoes, DTOEntidadeRes.class);
    }

    /**
     * A null route gives an empty list without any lookup. Otherwise only the route's identifier
     * is used, and the route is fetched again by that id.
     */
    public List<FormulacaoFases> findFormulacoesByRoteiro(RoteiroProducao rot) throws ExceptionObjNotFound {
        if (rot == null) return new LinkedList<>();
        return findFormulacoesByRoteiro(rot.getIdentificador());
    }

    /**
     * Prefers the first formulation whose principal flag passes isAffimative, in the order the DAO
     * returns them. When none is flagged, the first formulation in the list is used.
     */
    public FormulacaoFases findMelhorFormulacaoByRoteiro(RoteiroProducao roteiroProducao) throws ExceptionObjNotFound {
        List<FormulacaoFases> formulacoes = findFormulacoesByRoteiro(roteiroProducao);

        Optional<FormulacaoFases> found = formulacoes.stream().filter(i -> isAffimative(i.getPrincipal())).findFirst();
        if (found.isPresent())
            return found.get();

        // An empty list gives null. That includes a null roteiro or a roteiro with no formulations.
        return formulacoes.isEmpty() ? null : formulacoes.getFirst();
    }
}
