/*
 * Builds draft alimony-split records for one payroll period. criarItensRateioPensaoAlimenticia
 * asks the payroll movement service for rows filtered by company, period, event calculation type
 * and calculation type. Each row becomes an item holding one employee and the total pension value,
 * with one beneficiary entry for each of that employee's pension dependents in the period. The
 * items are returned unsaved.
 */
package com.fenrevio.basementorservice.service.impl.cadastrorateiopensaoalimenticia;

import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.CadastroRateioPensaoAlimenticia;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemCadastroRateioPensaoAlimenticia;
import com.fenrevio.basementor.model.vo.ItemRateioBeneficiarioPensao;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.dao.impl.DaoCadastroRateioPensaoAlimenticiaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ServiceCadastroRateioPensaoAlimenticiaImpl extends ServiceGenericEntityImpl<CadastroRateioPensaoAlimenticia, Long, DaoCadastroRateioPensaoAlimenticiaImpl> {
    
    /**
     * Payroll movement service that supplies the rows read by criarItensRateioPensaoAlimenticia.
     */
    final ServiceMovimentoFolhaImpl serviceMovFolha;

    public ServiceCadastroRateioPensaoAlimenticiaImpl(ServiceMovimentoFolhaImpl serviceMovFolha, DaoCadastroRateioPensaoAlimenticiaImpl genericDao) {
        super(genericDao);
        this.serviceMovFolha = serviceMovFolha;
    }
    
    public List<ItemCadastroRateioPensaoAlimenticia> criarItensRateioPensaoAlimenticia(Empresa empresa, Date periodo, TipoCalculoEvento tipoCalculoEvento, TipoCalculo tipoCalculo){
        List<Map<String, Object>> itens = serviceMovFolha.getItens(empresa, periodo, tipoCalculoEvento, tipoCalculo);
        List<ItemCadastroRateioPensaoAlimenticia> ret = new LinkedList<>();
        // Each row must carry a Colaborador under F_COLABORADOR and a Double under F_VALOR; any
        // other type fails the cast with ClassCastException. Example: one row of 450.0 whose
        // employee has two pension dependents gives one item of 450.0 with two entries at 0.0, and
        // no rows give an empty list.
        for (Map<String, Object> itemMov : itens) {
            ItemCadastroRateioPensaoAlimenticia item = new ItemCadastroRateioPensaoAlimenticia();
            item.setColaborador((Colaborador) itemMov.get("F_COLABORADOR"));
            item.setValorTotalPensao((Double) itemMov.get("F_VALOR"));
            // A new helper is created for every row and bound to that row's employee through
            // build.
            HelperColaborador helperColaborador = new HelperColaborador();
            List<ColaboradorDependente> deps = helperColaborador.build(item.getColaborador())
                    .getDependentesPensao(periodo);
            for (ColaboradorDependente dep : deps) {
                ItemRateioBeneficiarioPensao itemBeneficiario = new ItemRateioBeneficiarioPensao();
                itemBeneficiario.setBeneficiarioPensao(dep);
                // Every beneficiary starts at zero; the total is not split here.
                itemBeneficiario.setValorPensao((double) 0);
                // The entry points back to its parent item and is also added to the item's list,
                // so both sides of the relation are set.
                itemBeneficiario.setItemRateioPensao(item);
                item.getRateioBeneficiario().add(itemBeneficiario);
            }
            ret.add(item);
        }
        return ret;
    }

}
