/*
 * Entry point for generating and saving purchase needs, delegating each source of need to a
 * dedicated component. The sources are warehouse request attendances in a date range, resupply by
 * product filters with a stock classification, resupply per product, and production planning by
 * line or by order. The resupply generators resolve filter ids into entities through the lookup
 * services, call a component, and convert the entities to DTOs with buildToDTOGeneric. Saving goes
 * the other way: DTOs become entities and only positive quantities are persisted, with an error
 * message collected for each other one. No state is kept between calls besides the injected
 * services.
 */
package com.fenrevio.basementorservice.service.impl.geracaonecessidadecompra;

import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItemGrade;
import com.fenrevio.basementor.model.vo.ClassificacaoAnaliseEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.atendpedidoalmoxitemgrade.ServiceAtendPedidoAlmoxItemGradeImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoanaliseestoque.ServiceClassificacaoAnaliseEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.especie.ServiceEspecieImpl;
import com.fenrevio.basementorservice.service.impl.fabricante.ServiceFabricanteImpl;
import com.fenrevio.basementorservice.service.impl.grupoprodutos.ServiceGrupoProdutosImpl;
import com.fenrevio.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl;
import com.fenrevio.basementorservice.service.impl.subespecie.ServiceSubEspecieImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.necessidadecompra.web.DTONecessidadeCompra;
import com.fenrevio.touchvomodel.vo.planejamentoprodlinhaprod.web.DTOPlanejamentoProdLinhaProdRes;
import com.fenrevio.touchvomodel.vo.planejamentoprodsobenc.DTOPlanejamentoProdSobEncRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoNecessidadeCompraImpl extends ServiceGenericImpl {

    @Autowired
    private ServiceAtendPedidoAlmoxItemGradeImpl serviceAtendPedidoAlmoxItemGrade;
    @Autowired
    private ServiceNecessidadeCompraImpl serviceNecessidadeCompra;
    @Autowired
    private ServiceFabricanteImpl serviceFabricante;
    @Autowired
    private ServiceEspecieImpl serviceEspecie;
    @Autowired
    private ServiceSubEspecieImpl serviceSubEspecie;
    @Autowired
    private ServiceGrupoProdutosImpl serviceGrupoProdutos;
    @Autowired
    private ServiceClassificacaoAnaliseEstoqueImpl serviceClassificacaoAnaliseEstoque;
    @Autowired
    private SCompNecessidadeCompraPedAlmox compNecessidadeCompraPedAlmox;
    @Autowired
    private SCompNecessidadeCompraRessuprimento compNecessidadeCompraRessup;
    @Autowired
    private SCompNecessidadeCompraRessuprimentoProduto compNecessidadeCompraRessupProd;
    @Autowired
    private SCompNecCompraPlanejamentoProdLinProd compNecCompraPlanejamentoProdLinProd;
    @Autowired
    private SCompNecCompraPlanejamentoProdLinEnc compNecCompraPlanejamentoProdLinEnc;


    /**
     * Both dates are epoch milliseconds and are checked in order: a missing or non-positive start
     * gives E.ERP.1998.001, a missing or non-positive end gives E.ERP.1998.002, and an end before
     * the start gives E.ERP.1998.005. The range is widened from the first hour of the start day to
     * the last hour of the end day, so equal start and end values cover that whole day.
     */
    public List<DTONecessidadeCompra> generateNecessidadeRessuprimento(
            Long dataInicial, Long dataFinal, Usuario usuarioSolicitante,
            Empresa empresa, OpcoesCompraSuprimentos op, Short gerarNecCompraSepPedAlmox) throws ExceptionInvalidData {

        if (isNull(dataInicial) || dataInicial <= 0) {
            throw new ExceptionInvalidData("E.ERP.1998.001");
        }

        if (isNull(dataFinal) || dataFinal <= 0) {
            throw new ExceptionInvalidData("E.ERP.1998.002");
        }
        if (dataFinal < dataInicial) {
            throw new ExceptionInvalidData("E.ERP.1998.005");
        }

        List<AtendPedidoAlmoxItemGrade> atendimentos
                = serviceAtendPedidoAlmoxItemGrade.findAtendimentosCompra(
                        ToolDate.dataPrimHora(new Date(dataInicial)),
                        ToolDate.dataUltHora(new Date(dataFinal)), empresa);

        // With no attendances in the range the component is not called and an empty list is
        // returned.
        if (!isWithData(atendimentos)) {
            return new ArrayList<>();
        }

        return buildToDTOGeneric(
                compNecessidadeCompraPedAlmox.generateNecessidadeRessuprimento(atendimentos,
                        usuarioSolicitante, empresa, op, gerarNecCompraSepPedAlmox),
                DTONecessidadeCompra.class);
    }

    /**
     * Generates resupply needs from product filters and a stock classification. Each id is
     * resolved to its entity through its own service before the call, and the reference date is
     * the current moment.
     */
    public List<DTONecessidadeCompra> generateNecessidadeRessuprimento(
            Usuario usuarioSolicitante, Empresa empresa, OpcoesCompraSuprimentos op,
            Long idFabricante,
            Long idEspecie,
            Long idSubespecie,
            Long idGrupoProdutos,
            Short filtrarClassificacao,
            Long idClassificacao, Short tipoProduto) {

        Fabricante fabricante = serviceFabricante.get(idFabricante);
        Especie especie = serviceEspecie.get(idEspecie);
        SubEspecie subespecie = serviceSubEspecie.get(idSubespecie);
        GrupoProdutos grupoProdutos = serviceGrupoProdutos.get(idGrupoProdutos);
        ClassificacaoAnaliseEstoque classificacao = serviceClassificacaoAnaliseEstoque.get(idClassificacao);

        return buildToDTOGeneric(
                compNecessidadeCompraRessup.generateNecessidadeRessuprimento(new Date(),
                        usuarioSolicitante, fabricante, especie, subespecie, grupoProdutos, classificacao, empresa, tipoProduto, op),
                DTONecessidadeCompra.class);
    }

    /**
     * Per-product variant: it uses the product resupply component, takes no classification, and
     * forwards produtosSemMovimentacao and the Integer tipoProduto unchanged. Each id is resolved
     * through its own service, and the current moment is the reference date.
     */
    public List<DTONecessidadeCompra> generateNecessidadeRessupProduto(Usuario usuarioSolicitante,
            Empresa empresa, OpcoesCompraSuprimentos op, Long idFabricante,
            Long idEspecie, Long idSubespecie, Long idGrupoProdutos,
            Integer tipoProduto, Short produtosSemMovimentacao) {
        Fabricante fabricante = serviceFabricante.get(idFabricante);
        Especie especie = serviceEspecie.get(idEspecie);
        SubEspecie subespecie = serviceSubEspecie.get(idSubespecie);
        GrupoProdutos grupoProdutos = serviceGrupoProdutos.get(idGrupoProdutos);

        return buildToDTOGeneric(
                compNecessidadeCompraRessupProd.generateNecessidadeRessuprimento(new Date(),
                        usuarioSolicitante, fabricante, especie, subespecie,
                        grupoProdutos, empresa, tipoProduto, produtosSemMovimentacao, op),
                DTONecessidadeCompra.class);
    }

    /**
     * A null or empty list is rejected with E.ERP.1998.003. Each need is then handled on its own,
     * so one invalid entry does not stop the rest. For quantities 5, 0 and 3, two needs are saved
     * and one E.ERP.1998.008 message is added. Saved needs stay saved even when the result carries
     * errors.
     */
    public WebDTOResult salvarNecessidadesCompra(List<DTONecessidadeCompra> necessidades) throws ExceptionInvalidData {
        if (!isWithData(necessidades)) {
            throw new ExceptionInvalidData("E.ERP.1998.003");
        }
        List<NecessidadeCompra> aux = serviceNecessidadeCompra.buildToEntity(necessidades);
        WebDTOResult res = new WebDTOResult();

        for (NecessidadeCompra necessidade : aux) {
            if (isNotNull(necessidade.getQuantidadeNecessidade())
                    && necessidade.getQuantidadeNecessidade() > 0) {
                serviceNecessidadeCompra.saveOrUpdate(necessidade);
            } else {
                // The message names the product, so a need with a non-positive quantity must still
                // reach its product through gradeCor and produtoGrade, or this line throws
                // NullPointerException.
                res.addErroMessage("E.ERP.1998.008",
                        MessagesBaseMentor.getErrorMsg("E.ERP.1998.008",
                                necessidade.getGradeCor().getProdutoGrade().getProduto().getNome()));
            }
        }

        return res;
    }

    /**
     * Pass-through to the production-line planning component, which fills purchase needs into the
     * given planning rows using the options.
     */
    public List<DTOPlanejamentoProdLinhaProdRes> geraNecCompraPlanejamentoProdLinProd(
            List<DTOPlanejamentoProdLinhaProdRes> planej, OpcoesCompraSuprimentos op) {
        return compNecCompraPlanejamentoProdLinProd.gerarNecessidades(planej, op);
    }

    /**
     * Persisting production-line planning needs, including any validation and errors, is done
     * wholly by the component.
     */
    public WebDTOResult salvarNecessidadesPlanejamentosProducaoLinha(
            List<DTOPlanejamentoProdLinhaProdRes> input) throws ExceptionInvalidData {
        return compNecCompraPlanejamentoProdLinProd.salvarNecessidadePlanejProdLinhaProd(input);
    }

    /**
     * Pass-through to the order-based production planning component, the counterpart of the
     * line-based generator above.
     */
    public List<DTOPlanejamentoProdSobEncRes> geraNecCompraPlanejamentoProdLinEnc(
            List<DTOPlanejamentoProdSobEncRes> planej, OpcoesCompraSuprimentos op) {
        return compNecCompraPlanejamentoProdLinEnc.gerarNecessidades(planej, op);
    }

    /**
     * Saving order-based planning needs is delegated entirely; any ExceptionInvalidData comes from
     * the component.
     */
    public WebDTOResult salvarNecessidadesPlanejamentosProducaoEnc(
            List<DTOPlanejamentoProdSobEncRes> input) throws ExceptionInvalidData {

        return compNecCompraPlanejamentoProdLinEnc.salvarNecessidadePlanejProdLinhaEnc(input);
    }

}
