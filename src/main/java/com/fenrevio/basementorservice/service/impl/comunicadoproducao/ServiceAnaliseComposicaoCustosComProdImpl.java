/*
 * Computes the cost composition of each item of a production notice (ComunicadoProducao). For
 * every item it zeroes the existing ItemComposicaoCusto entries and has the AuxAvaliaCompCustos
 * helpers fill them from other costs, material requisitions, collaborators and production phases.
 * In the line-production path it then scales the entries by a disassembly or joint-production
 * percentage. Finally setSetValorCusto totals the entries into the item's cost fields and the unit
 * value of its grade lines. avaliarValorCustoPCP chooses between the line-production event path
 * and the service-order path. Only avaliarValorCustoLinhaProducaoESalvarCom persists anything,
 * while the other methods mutate the objects they are given.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao;

import com.fenrevio.basementor.constants.enums.celulaprodutiva.EnumConstCelulaProdTipoCusto;
import com.fenrevio.basementor.constants.enums.formulacaoprodutos.EnumConstTipoRateioDesmProdConjunta;
import com.fenrevio.basementor.constants.enums.tipoitemsped.EnumConstTipoItemSped;
import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoComunicadoProducaoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoEventoOsProdSobEncImpl;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos.AuxAvaliaCompCustosColaborador;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos.AuxAvaliaCompCustosFaseProdutiva;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos.AuxAvaliaCompCustosOutrosCustos;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos.AuxAvaliaCompCustosRequisicao;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOColaboradorEvt;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOFaseProdutivaEvt;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.modelaux.VOProdutosRequisicaoEvt;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.roteiroproducao.ServiceFaseProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceAnaliseComposicaoCustosComProdImpl {

    private final ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    private final ServiceCelulaProdutivaImpl serviceCelulaProd;
    /**
     * Supplies the phase, collaborator and product events that the service-order path feeds to the
     * helpers.
     */
    private final DaoEventoOsProdSobEncImpl daoEventoOsProdSobEncImpl;
    /**
     * Gives the OpcoesPCP of a company, and its tipoPesqCustoHoraCel selects the cost type handed
     * to the production-phase helper.
     */
    private final InterfaceStaticObjects sharedData;
    private final DaoComunicadoProducaoImpl daoComunicadoProducaoImpl;
    private final ServiceColaboradorImpl serviceColaboradorImpl;
    private final ServiceFaseProdutivaImpl serviceFaseProdutivaImpl;
    private final ServiceGradeCorImpl serviceGradeCorImpl;
    private final ServiceCentroEstoqueImpl serviceCentroEstoqueImpl;

    public ServiceAnaliseComposicaoCustosComProdImpl(ServiceSaldoEstoqueImpl serviceSaldoEstoque,
                                                     ServiceCelulaProdutivaImpl serviceCelulaProd,
                                                     InterfaceStaticObjects sharedData,
                                                     DaoComunicadoProducaoImpl daoComunicadoProducaoImpl,
                                                     DaoEventoOsProdSobEncImpl serviceEventoOsProdSobEncImpl,
                                                     ServiceColaboradorImpl serviceColaboradorImpl,
                                                     ServiceFaseProdutivaImpl serviceFaseProdutivaImpl,
                                                     ServiceGradeCorImpl serviceGradeCorImpl,
                                                     ServiceCentroEstoqueImpl serviceCentroEstoqueImpl) {
        this.serviceColaboradorImpl = serviceColaboradorImpl;
        this.serviceSaldoEstoque = serviceSaldoEstoque;
        this.serviceCelulaProd = serviceCelulaProd;
        this.sharedData = sharedData;
        this.daoComunicadoProducaoImpl = daoComunicadoProducaoImpl;
        // The constructor parameter named serviceEventoOsProdSobEncImpl is the DAO, and it is
        // stored in this field.
        this.daoEventoOsProdSobEncImpl = serviceEventoOsProdSobEncImpl;
        this.serviceFaseProdutivaImpl = serviceFaseProdutivaImpl;
        this.serviceGradeCorImpl = serviceGradeCorImpl;
        this.serviceCentroEstoqueImpl = serviceCentroEstoqueImpl;
    }

    /**
     * Uses the event's own notice, so evt must be non-null here, unlike in the two-argument
     * overload.
     */
    public void avaliarValorCustoLinhaProducao(EventoOsProducaoLinhaProd evt) {
        avaliarValorCustoLinhaProducao(evt.getComunicadoProducao(), evt);
    }

    /**
     * Notices are evaluated in list order. An ExceptionObjNotFound stops the remaining ones, and
     * the notices already evaluated keep their new values.
     */
    public void avaliarValorCustoPCP(List<ComunicadoProducao> com1) throws ExceptionObjNotFound {
        for (ComunicadoProducao comunicadoProducao : com1) {
            avaliarValorCustoPCP(comunicadoProducao);
        }
    }

    /**
     * A line-production event takes precedence over a service order. With neither, the line path
     * runs with a null event, so only other costs and requisitions are counted and no collaborator
     * or phase costs are added.
     */
    public void avaliarValorCustoPCP(ComunicadoProducao com1) throws ExceptionObjNotFound {
        if (com1.getEventoOsProducao() != null) {
            avaliarValorCustoLinhaProducao(com1, com1.getEventoOsProducao());
        } else if (com1.getOrdemServicoProdSobEnc() != null) {
            avaliarValorCustoSobEnc(com1, com1.getOrdemServicoProdSobEnc());
        } else {
            avaliarValorCustoLinhaProducao(com1, null);
        }
    }

    /**
     * Loads the notice, evaluates it against its own event and saves it, all within a new
     * transaction that commits independently of the caller.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void avaliarValorCustoLinhaProducaoESalvarCom(Long idCom) {
        ComunicadoProducao com1 = daoComunicadoProducaoImpl.get(idCom);
        avaliarValorCustoLinhaProducao(com1, com1.getEventoOsProducao());
        daoComunicadoProducaoImpl.saveOrUpdate(com1);
    }

    /**
     * A null notice is ignored. Otherwise this fills and totals the cost composition of every
     * item, using the notice's final date as the reference date.
     */
    public void avaliarValorCustoLinhaProducao(ComunicadoProducao com1, EventoOsProducaoLinhaProd evt) {
        if (com1 == null) {
            return;
        }
        OpcoesPCP opcoesPCP = sharedData.getOpcoesPCP(com1.getEmpresa());
        EnumConstCelulaProdTipoCusto tipoCusto = EnumConstCelulaProdTipoCusto.get(opcoesPCP.getTipoPesqCustoHoraCel());
        // The event's closing date becomes the notice's final date before any helper reads it, so
        // all costs below are valued at that date.
        if (evt != null) {
            com1.setDataFinal(evt.getDataFechamento());
        }

        EnumConstTipoProducaoSped tipoProd = EnumConstTipoProducaoSped.get(com1.getTipoProducaoSped().getCodigo());

        // Must run before the item loop, because tratativasDesmanche reads the percentages this
        // method stores on each item.
        calcularPercentuaisRateioDesmProdConj(com1, tipoProd);

        for (ItemComunicadoProducao it : com1.getItemComunicadoProducao()) {
            List<ItemComposicaoCusto> aux = it.getItemComposicaoCusto();
            // Creates the list when it is missing, so the helpers have somewhere to add entries
            // and the zeroing and totaling loops can iterate it.
            if (aux == null) {
                aux = new LinkedList<>();
                it.setItemComposicaoCusto(aux);
            }
            // Resets quantity, initial value, average price and real value on existing entries, so
            // that re-evaluating a notice starts each entry from zero.
            zerarValoresItemCompCusto(it);
            new AuxAvaliaCompCustosOutrosCustos(aux).getItemComposicaoCustoOutrosCustos(it, com1.getDataFinal(), com1.getEmpresa());
            // A requisition set on the notice itself is wrapped in a one-element list and replaces
            // the item's own requisitions.
            if (com1.getRequisicao() != null) {
                new AuxAvaliaCompCustosRequisicao(aux, this.serviceSaldoEstoque, this.serviceGradeCorImpl, this.serviceCentroEstoqueImpl).getItemCompCustoRequisicao(ToolMethods.toList(com1.getRequisicao()), it, com1.getDataFinal());
            } else {
                new AuxAvaliaCompCustosRequisicao(aux, this.serviceSaldoEstoque, this.serviceGradeCorImpl, this.serviceCentroEstoqueImpl).getItemCompCustoRequisicao(it.getRequisicoes(), it, com1.getDataFinal());
            }
            // Collaborator and phase costs need the event's phase and hour, so they are added only
            // when an event exists.
            if (evt != null) {
                new AuxAvaliaCompCustosColaborador(aux, this.serviceColaboradorImpl).getItemComposicaoCustoColaborador(evt, it);
                new AuxAvaliaCompCustosFaseProdutiva(this.serviceCelulaProd, aux, this.serviceFaseProdutivaImpl).getItemComposicaoCustoFaseProd(evt.getFaseProdutiva(), it, com1.getDataFinal(), evt.getHoraEvento(), tipoCusto);
            }
            // Scaling must happen after all helpers have filled the entries and before totaling,
            // so the totals reflect the scaled values.
            tratativasDesmanche(com1, it, tipoProd);
            setSetValorCusto(it);
        }
    }


    public void avaliarValorCustoSobEnc(ComunicadoProducao com1, OrdemServicoProdSobEnc osSobEnc) throws ExceptionObjNotFound {
        if (com1 == null) {
            return;
        }
        for (ItemComunicadoProducao itemComunicadoProducao : com1.getItemComunicadoProducao()) {
            avaliarValorCustoSobEnc(itemComunicadoProducao, osSobEnc);
        }
    }

    /**
     * Returns a null item as is. Otherwise it evaluates every item of the item's notice, not only
     * this one, and returns the same instance. When avaliarValorCustoSobEnc(ComunicadoProducao)
     * calls this for each of n items, every item is therefore evaluated n times, and each pass
     * restarts from zeroed entries.
     */
    public ItemComunicadoProducao avaliarValorCustoSobEnc(ItemComunicadoProducao item, OrdemServicoProdSobEnc osSobEnc) throws ExceptionObjNotFound {
        if (item == null) {
            return item;
        }
        // The item must belong to a notice, because its company and production type are read from
        // that notice.
        OpcoesPCP opcoesPCP = sharedData.getOpcoesPCP(item.getComunicadoProducao().getEmpresa());
        EnumConstCelulaProdTipoCusto tipoCusto = EnumConstCelulaProdTipoCusto.get(opcoesPCP.getTipoPesqCustoHoraCel());

        EnumConstTipoProducaoSped tipoProd = EnumConstTipoProducaoSped.get(item.getComunicadoProducao().getTipoProducaoSped().getCodigo());
        // The percentages are stored on the items here, but this path has no scaling step, so
        // entry values are not multiplied by them.
        calcularPercentuaisRateioDesmProdConj(item.getComunicadoProducao(), tipoProd);

        for (ItemComunicadoProducao it : item.getComunicadoProducao().getItemComunicadoProducao()) {
            List<ItemComposicaoCusto> aux = it.getItemComposicaoCusto();
            if (aux == null) {
                aux = new LinkedList<>();
                it.setItemComposicaoCusto(aux);
            }
            zerarValoresItemCompCusto(it);
            new AuxAvaliaCompCustosOutrosCustos(aux).getItemComposicaoCustoOutrosCustos(it, item.getComunicadoProducao().getDataFinal(), item.getComunicadoProducao().getEmpresa());
            // Phase and collaborator events are queried by service order and requisition events by
            // the current item, and these queries are repeated for each item.
            List<VOFaseProdutivaEvt> evtsFase = this.daoEventoOsProdSobEncImpl.getEventosVOFase(osSobEnc);
            List<VOColaboradorEvt> evtsColab = this.daoEventoOsProdSobEncImpl.getEventosVOColaborador(osSobEnc);
            List<VOProdutosRequisicaoEvt> evtsReq = this.daoEventoOsProdSobEncImpl.getEventosVOProduto(it);
            new AuxAvaliaCompCustosRequisicao(aux, this.serviceSaldoEstoque, this.serviceGradeCorImpl, this.serviceCentroEstoqueImpl).getItemCompCustoRequisicao(evtsReq, it);
            new AuxAvaliaCompCustosColaborador(aux, this.serviceColaboradorImpl).getItemComposicaoCustoColaboradorDTO(evtsColab, it);
            new AuxAvaliaCompCustosFaseProdutiva(this.serviceCelulaProd, aux, this.serviceFaseProdutivaImpl).getItemComposicaoCustoFaseProd(it, tipoCusto, evtsFase);

            setSetValorCusto(it);
            it.setItemComposicaoCusto(aux);
        }
        return item;
    }

    /**
     * Sums valorInicial over the entries. Every entry counts toward the total, collaborator and
     * phase entries count as indirect cost, and product entries count as raw material when their
     * SPED item type's analysis type is MATERIAIS_DIRETOS and as in-process cost otherwise. An
     * entry with several references counts in each matching bucket. Example: raw material 50,
     * collaborator 30, other cost 20 and valorAdCusto 10 give a total of 110, and a quantity of 11
     * gives a unit value of 10 on every grade line. Callers in this class ignore the returned sum.
     */
    private double setSetValorCusto(ItemComunicadoProducao it) {
        double valorCusto = 0;
        double valorCustoIndireto = 0;
        double valorCustoProcesso = 0;
        double valorCustoOutros = 0;
        double valorCustoMatPrima = 0;

        for (ItemComposicaoCusto itc : it.getItemComposicaoCusto()) {
            valorCusto += itc.getValorInicial();

            if (itc.getColaborador() != null) {
                valorCustoIndireto += itc.getValorInicial();
            }

            if (itc.getProduto() != null) {
                if (TMethods.isEquals(itc.getProduto().getTipoIemSped().getTipoItemAnaliseCusto(), EnumConstTipoItemSped.MATERIAIS_DIRETOS.getValue())) {
                    valorCustoMatPrima += itc.getValorInicial();
                } else {
                    valorCustoProcesso += itc.getValorInicial();
                }
            }
            if (itc.getFaseProdutiva() != null) {
                valorCustoIndireto += itc.getValorInicial();
            }
            if (itc.getItemOutrosCustos() != null) {
                valorCustoOutros += itc.getValorInicial();
            }
        }
        it.setValorCustoEmProcesso(valorCustoProcesso);
        it.setValorCustoIndireto(valorCustoIndireto);
        it.setValorCustoMatPrima(valorCustoMatPrima);
        it.setValorOutrosCustos(valorCustoOutros);
        it.setValorCustoTotal(valorCusto + it.getValorAdCusto());

        // Unit value is written to the grade lines only when TMethods.isWithData holds for both
        // the total and the quantity. Otherwise the lines keep their previous unit value.
        if (TMethods.isWithData(it.getValorCustoTotal()) && TMethods.isWithData(it.getQuantidadeTotal())) {
            double temp = it.getValorCustoTotal() / it.getQuantidadeTotal();
            for (GradeItemComunicadoProducao gr : it.getGradeItemComunicadoProducao()) {
                gr.setValorUnitario(temp);
            }
        }
        return valorCusto;
    }

    /**
     * For ordinary production both percentages are set to 100 and the values are left untouched.
     * For disassembly or joint production each entry is scaled by the considered percentage,
     * falling back to the base percentage when the considered one has no data. Example: an entry
     * of 200 at 25 percent becomes 50.
     */
    private void tratativasDesmanche(ComunicadoProducao com1, ItemComunicadoProducao it, EnumConstTipoProducaoSped tipoProd) {
        if (!tipoProd.isDesmancheOuProdConjunt()) {
            it.setPercentualCustoDesmancheConsiderado(100.0);
            it.setPercentualCustoDesmanche(100.0);
            return;
        }
        for (ItemComposicaoCusto itemComp : it.getItemComposicaoCusto()) {
            Double perc = it.getPercentualCustoDesmancheConsiderado();
            if (!ToolMethods.isWithData(perc)) {
                perc = it.getPercentualCustoDesmanche();
            }
            itemComp.setValorInicial((itemComp.getValorInicial() * perc) / 100.0);
        }
    }

    /**
     * Only the QUANTIDADE_INFORMADA apportionment recalculates the percentages, giving each item
     * its share of the summed quantity in both fields. Example: quantities 30 and 10 give 75 and
     * 25 percent. Other apportionment types keep the stored percentages. If all quantities are
     * zero, the double division produces NaN.
     */
    private void calcularPercentuaisRateioDesmProdConj(ComunicadoProducao com1, EnumConstTipoProducaoSped tipoProd) {
        if (!tipoProd.isDesmancheOuProdConjunt()) {
            return;
        }
        if (TMethods.isEquals(com1.getTipoRateioDesmProdConjunta(), EnumConstTipoRateioDesmProdConjunta.QUANTIDADE_INFORMADA.getCodigo())) {
            double totalQtd = com1.getItemComunicadoProducao().stream().mapToDouble(i -> i.getQuantidadeTotal()).sum();
            for (ItemComunicadoProducao item : com1.getItemComunicadoProducao()) {
                item.setPercentualCustoDesmanche(item.getQuantidadeTotal() / totalQtd * 100.0);
                item.setPercentualCustoDesmancheConsiderado(item.getQuantidadeTotal() / totalQtd * 100.0);
            }
        }
    }

    /**
     * Requires a non-null list, and both callers create one before calling this.
     */
    private void zerarValoresItemCompCusto(ItemComunicadoProducao it) {
        for (ItemComposicaoCusto itemComposicaoCusto : it.getItemComposicaoCusto()) {
            itemComposicaoCusto.setQuantidadeRef(0.0);
            itemComposicaoCusto.setValorInicial(0.0);
            itemComposicaoCusto.setPrecoMedio(0.0);
            itemComposicaoCusto.setValorReal(0.0);
        }
    }

    void reprocessaCustoRemEvt(ItemComunicadoProducao itemComunicadoProducao, EventoOsProdSobEnc entity) {

    }
}
