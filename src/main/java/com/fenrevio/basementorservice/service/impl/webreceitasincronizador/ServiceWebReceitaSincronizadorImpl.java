/*
 * Connects the WebReceita clients with the local services. The sincronizar methods for products,
 * crops and pest targets fetch remote lists and convert them to DTOs without storing anything, and
 * the matching salvar methods persist the lists handed back. Products take extra steps:
 * vincularProdutos attaches local products to one remote product entry, and removerProdutos clears
 * that link. Technicians and rural producers go the other way: local records looked up by id are
 * sent to the WebReceita clients. Every conversion uses buildToDTOGeneric, and the class keeps no
 * state beyond its injected beans.
 */
package com.fenrevio.basementorservice.service.impl.webreceitasincronizador;

import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.agronomo.CliWebReceitaAgronomoImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.culturas.CliWebReceitaCulturasImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.pragasalvos.CliWebReceitaPragaAlvosImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtor.CliWebReceitaProdutorRuralImpl;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtos.CliWebReceitaProdutosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cultura.ServiceCulturaImpl;
import com.fenrevio.basementorservice.service.impl.pragaalvo.ServicePragaAlvoImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricola.ServiceTecnicoAgricolaImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.touchvomodel.res.DTOUnidadeFatClienteRes;
import com.fenrevio.touchvomodel.vo.cultura.DTOCultura;
import com.fenrevio.touchvomodel.vo.pragaalvo.web.DTOPragaAlvo;
import com.fenrevio.touchvomodel.vo.produto.web.DTOProduto;
import com.fenrevio.touchvomodel.vo.tecnicoagricola.web.DTOTecnicoAgricolaRes;
import com.fenrevio.touchvomodel.vo.webreceitaagronomica.DTOIntegRepoProdutoWeb;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceWebReceitaSincronizadorImpl extends ServiceGenericImpl {

    /**
     * WebReceita clients, one per kind of data; every remote call in this class goes through one
     * of them.
     */
    @Autowired private CliWebReceitaProdutosImpl cliWebReceitaProdutos;
    @Autowired private CliWebReceitaCulturasImpl cliWebReceitaCulturas;
    @Autowired private CliWebReceitaPragaAlvosImpl cliWebReceitaPragaAlvos;
    @Autowired private CliWebReceitaAgronomoImpl cliWebReceitaAgronomos;
    @Autowired private CliWebReceitaProdutorRuralImpl cliWebReceitaProdutorRural;

    /**
     * Local services holding the stored records that remote data is matched against or saved into.
     */
    @Autowired private ServiceProdutoImpl serviceProduto;
    @Autowired private ServiceCulturaImpl serviceCultura;
    @Autowired private ServicePragaAlvoImpl serviciePragaAlvo;
    @Autowired private ServiceTecnicoAgricolaImpl serviceTecnicoAgricola;
    @Autowired private ServiceUnidadeFatClienteImpl serviceUnidadeFatCliente;

    /**
     * Only fetches and converts the remote product list; nothing is stored until the list comes
     * back through salvarProdutos.
     */
    public List<DTOIntegRepoProdutoWeb> sincronizarProdutos() throws ExceptionValidacaoDados,ExceptionIO {
        return buildToDTOGeneric(cliWebReceitaProdutos.sincronizarProdutos(), DTOIntegRepoProdutoWeb.class);
    }

    /**
     * Appends local products to the DTO's product list. Each one is stamped with the remote
     * product's id as its sync code, the WEB_RECEITA provider and the remote registration code. A
     * null DTO raises validation error E.ERP.0038.001 before any lookup. Example: with ids {5, 7}
     * and product 7 already in the list, only product 5 is added. The DTO is changed in place and
     * also returned, and nothing is saved here.
     */
    public DTOIntegRepoProdutoWeb vincularProdutos(final Long[] ids, DTOIntegRepoProdutoWeb dto) throws ExceptionValidacaoDados,
            ExceptionIO {
        if (isNull(dto)) throw new ExceptionValidacaoDados("E.ERP.0038.001");
        List<Produto> produtos = serviceProduto.gets(ids);
        for (Produto produto : produtos) {
            // only links products that are not already in the DTO
            Optional<DTOProduto> opt = dto.getProdutos().stream().filter(i -> isEquals(i.getIdentificador(), produto.getIdentificador())).findFirst();
            if (opt.isEmpty()) {
                DTOProduto dtoProduto = buildToDTOGeneric(produto, DTOProduto.class);
                // getRecAgroProduto is read for every product added, so it must not return null
                // when at least one product is new.
                dtoProduto.setCodSincronizacao(String.valueOf(dto.getRecAgroProduto().getIdProduto()));
                dtoProduto.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
                dtoProduto.setCodigoMapa(dto.getRecAgroProduto().getRegistroMapa());
                dto.getProdutos().add(dtoProduto);
            }
        }
        return dto;
    }

    /**
     * Clears the sync code of each listed product, keeps WEB_RECEITA as its provider and saves the
     * products one at a time; if no product is found, nothing is done.
     */
    public void removerProdutos(final Long[] identificadores) {
        List<Produto> produtos = serviceProduto.gets(identificadores);
        if (isWithData(produtos)) {
            for (Produto produto : produtos) {
                produto.setCodSincronizacao(null);
                produto.setCodProvServicoRec(EnumConstProvedorRecAgro.WEB_RECEITA.getValue());
                serviceProduto.saveOrUpdate(produto);
            }
        }
    }

    /**
     * Saves every product of every group one at a time, the link of each DTO copied onto the stored
     * product. A null or empty list, or a group without products, is skipped.
     */
    public void salvarProdutos(List<DTOIntegRepoProdutoWeb> toSave) {
        if (isWithData(toSave)) {
            for (DTOIntegRepoProdutoWeb produtoWebRecProdutos : toSave) {
                if (isWithData(produtoWebRecProdutos.getProdutos())) {
                    for (DTOProduto dto : produtoWebRecProdutos.getProdutos()) {
                        serviceProduto.saveOrUpdate(serviceProduto.buildToEntity(dto, serviceProduto.get(dto.getIdentificador())));
                    }
                }
            }
        }
    }

    /**
     * Fetches the remote crops and converts them without saving; salvarCulturas does the storing.
     */
    public List<DTOCultura> sincronizarCulturas() throws ExceptionValidacaoDados,ExceptionIO {
        return buildToDTOGeneric(cliWebReceitaCulturas.sincronizarCulturas(), DTOCultura.class);
    }

    /**
     * A null or empty list is skipped; otherwise the whole list goes to the crop service in a
     * single call.
     */
    public void salvarCulturas(List<DTOCultura> toSave) {
        if (isWithData(toSave)) serviceCultura.saveOrUpdateDTO(toSave);
    }

    /**
     * Fetches the remote pest targets and converts them; nothing is stored here.
     */
    public List<DTOPragaAlvo> sincronizarPragaAlvos() throws ExceptionValidacaoDados,ExceptionIO {
        return buildToDTOGeneric(cliWebReceitaPragaAlvos.sincronizarPragasAlvos(), DTOPragaAlvo.class);
    }

    /**
     * A null or empty list is skipped, and the rest is saved in one call.
     */
    public void salvarPragaAlvo(List<DTOPragaAlvo> toSave) {
        if (isWithData(toSave)) serviciePragaAlvo.saveOrUpdateDTO(toSave);
    }

    /**
     * Reads every stored technician from the local service, with no remote call.
     */
    public List<DTOTecnicoAgricolaRes> carregarTecnicosAgricolas() {
        return buildToDTOGeneric(serviceTecnicoAgricola.findAll(), DTOTecnicoAgricolaRes.class);
    }

    /**
     * Sends each technician found locally by identificador to WebReceita to register or update it,
     * and skips ids that are not found. The list passed in, null or empty included, is what is
     * returned.
     */
    public List<DTOTecnicoAgricolaRes> sincronizarTecnicosAgricolas(List<DTOTecnicoAgricolaRes> tecnicos) throws ExceptionValidacaoDados, ExceptionIO {
        if (isWithData(tecnicos)) {
            for (DTOTecnicoAgricolaRes dto : tecnicos) {
                TecnicoAgricola vo = serviceTecnicoAgricola.get(dto.getIdentificador());
                if (isNotNull(vo)) {
                    dto = buildToDTOGeneric(cliWebReceitaAgronomos.registrarAtualizar(vo), DTOTecnicoAgricolaRes.class);
                }
            }
        }
        return tecnicos;
    }

    /**
     * Queries WebReceita for each technician found locally, and unknown ids are skipped. A new
     * list in the input's order is returned, each found entry replaced by the answer.
     */
    public List<DTOTecnicoAgricolaRes> consultarTecnicosAgricolas(List<DTOTecnicoAgricolaRes> tecnicos)
            throws ExceptionValidacaoDados, ExceptionIO {
        if (isWithData(tecnicos)) {
            List<DTOTecnicoAgricolaRes> ret = new ArrayList<>();
            for (DTOTecnicoAgricolaRes dto : tecnicos) {
                TecnicoAgricola vo = serviceTecnicoAgricola.get(dto.getIdentificador());
                if (isNotNull(vo)) {
                    dto = buildToDTOGeneric(cliWebReceitaAgronomos.consultarTecnico(vo), DTOTecnicoAgricolaRes.class);
                }
                ret.add(dto);
            }
            return ret;
        }
        // A null or empty input is returned as is, and no new list is built.
        return tecnicos;
    }

    /**
     * Loads the billing-unit client by id and queries WebReceita for it as a rural producer. If
     * the client returns null, error E.ERP.0038.007 is put in the result with an empty field name;
     * otherwise the converted client becomes the result. If the local lookup gives null, the
     * result is returned with neither.
     */
    public WebDTOResult consultarCliente(final Long idUnidadeFatCliente) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionIO {
        WebDTOResult result = new WebDTOResult();
        UnidadeFatCliente vo = serviceUnidadeFatCliente.getOrThrow(idUnidadeFatCliente);
        if (isNotNull(vo)) {
            vo = cliWebReceitaProdutorRural.consultarProdutor(vo);
            if (isNull(vo)) result.addErroMessage("", MessagesBaseMentor.getErrorMsg("E.ERP.0038.007"));
            else result.setResult(buildToDTOGeneric(vo, DTOUnidadeFatClienteRes.class));
        }
        return result;
    }

}
