/*
 * Spring service for payroll tax account plans. Besides generic CRUD from its DAO, it builds the
 * child item rows that link a plan to cost centres and calculation types. It also passes filtered
 * queries by cost centre and calculation type on to the DAO. The cost-centre and calculation-type
 * services come in through the constructor and are used only to resolve ids and list cost centres.
 * Before saving, beforeSave points every child item back at its parent plan.
 */
package com.fenrevio.basementorservice.service.impl.planocontaimpostofolha;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ItemParamFolhaImpostoTipoFolha;
import com.fenrevio.basementor.model.vo.ItemParamImpostoFolhaCentroCusto;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoPlanoContaImpostoFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculo.ServiceTipoCalculoImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanoContaImpostoFolhaImpl extends ServiceGenericEntityImpl<PlanoContaImpostoFolha, Long, DaoPlanoContaImpostoFolhaImpl> {

    /**
     * Package-private collaborators assigned once in the constructor.
     */
    ServiceCentroCustoImpl serviceCentroCusto;
    ServiceTipoCalculoImpl serviceTipoCalculo;

    @Autowired
    public ServicePlanoContaImpostoFolhaImpl(DaoPlanoContaImpostoFolhaImpl dao, ServiceCentroCustoImpl serviceCentroCusto, ServiceTipoCalculoImpl serviceTipoCalculo) {
        super(dao);
        this.serviceCentroCusto = serviceCentroCusto;
        this.serviceTipoCalculo = serviceTipoCalculo;
    }

    /**
     * Resolves the cost centre by id and wraps it in a new item with no plan assigned; an unknown
     * id throws ExceptionObjectNotFound carrying E.ERP.0058.003 and the id.
     */
    public ItemParamImpostoFolhaCentroCusto newItemCentroCusto(Long id) {
        CentroCusto e = serviceCentroCusto.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0058.003", id));
        }
        return new ItemParamImpostoFolhaCentroCusto(e);
    }

    /**
     * Same lookup and error code as newItemCentroCusto, but for a calculation type, which is
     * stored as the item's tipoFolha.
     */
    public ItemParamFolhaImpostoTipoFolha newItemTipoFolha(Long id) {
        TipoCalculo e = serviceTipoCalculo.get(id);
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0058.003", id));
        }
        ItemParamFolhaImpostoTipoFolha i = new ItemParamFolhaImpostoTipoFolha();
        i.setTipoFolha(e);
        return i;
    }

    /**
     * Wraps each cost centre from findCentroCustoColaborador in a fresh item, giving an empty list
     * when there are none.
     */
    public List<ItemParamImpostoFolhaCentroCusto> getCentroCustosColaborador() {
        List<ItemParamImpostoFolhaCentroCusto> list = new ArrayList<>();
        List<CentroCusto> centroCustoList = serviceCentroCusto.findCentroCustoColaborador();
        centroCustoList.forEach(c -> list.add(new ItemParamImpostoFolhaCentroCusto(c)));
        return list;
    }

    /**
     * This method and the three below pass their arguments unchanged to the DAO, which does the
     * filtering.
     */
    public List<PlanoContaImpostoFolha> findPlanoContaImpostoIrrf(CentroCusto centroCusto, TipoCalculo tipoCalculo) {
        return getGenericDao().getPlanoContaImpostoIrrf(centroCusto, tipoCalculo);
    }

    public List<PlanoContaImpostoFolha> getPlanoContaImpostoProvisao(CentroCusto centroCusto) {
        return getGenericDao().getPlanoContaImpostoProvisao(centroCusto);
    }

    public List<PlanoContaImpostoFolha> getPlanoContaContabilInssEmpresa(CentroCusto centroCusto, TipoCalculo tipoCalculo) {
        return getGenericDao().getPlanoContaContabilInssEmpresa(centroCusto, tipoCalculo);
    }

    public List<PlanoContaImpostoFolha> getPlanoContaImpostoPorCentroCusto(CentroCusto centroCusto, TipoCalculo tipoCalculo) {
        return getGenericDao().getPlanoContaImpostoPorCentroCusto(centroCusto, tipoCalculo);
    }

    @Override
    public PlanoContaImpostoFolha beforeSave(final PlanoContaImpostoFolha aux) {
        // Items created by newItemCentroCusto and newItemTipoFolha have no plan until this point,
        // so each child of both lists is made to reference the plan being saved.
        aux.getItensCentroCusto().forEach(cc -> cc.setPlanoImpostoFolha(aux));
        aux.getItensTipoFolha().forEach(tp -> tp.setPlanoImposto(aux));
        return aux;
    }

}
