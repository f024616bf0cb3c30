/*
 * Sends a farm billing unit (UnidadeFatCliente) to a remote service: the unit's client as a
 * producer, the unit as a property, and the unit's plots and addresses. The API version in the
 * configuration picks between a single producer call (v1) and a chained set of calls (v2). Each
 * step skips work when the entity's third-party sync date is not older than its local change date.
 * Otherwise it stores the remote id in codigoSincronizacao, or in codigoSincronizacao2 for
 * addresses, and saves through the injected services. consultarProdutor runs the other way: it
 * looks a producer up by CNPJ and copies the remote producer and property ids onto the local
 * records.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtor;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TalhaoPropriedade;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.WebReceitaProdutor;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRural;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRuralResult;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.WebReceitaOutrosV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOConsultaCidadeResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.WebReceitaProdutorV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralResConsultaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralResUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOProdutorRuralV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralConsV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralEndResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralEndV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOPropriedadeProdRuralV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOTalhaoProdRuralResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model.DTOTalhaoProdRuralV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperWebReceitaAgronomica;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.talhaopropriedade.ServiceTalhaoPropriedadeImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatcliente.ServiceUnidadeFatClienteImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Envia ao WebReceita os dados do produtor rural cadastrados no Sistema
 * Mentor (produtor, propriedade, talhões e endereços).
 *
 */
@Component
public class CliWebReceitaProdutorRuralImpl extends WebReceitaCliBase {

    /**
     * Persists the billing unit. Most paths end by saving through it, and the saved instance it
     * returns is what gets passed on.
     */
    @Autowired
    private ServiceUnidadeFatClienteImpl service;
    /**
     * Persists the client after its producer record or address is sent, or after a producer id is
     * found by consultarProdutor.
     */
    @Autowired
    private ServiceClienteImpl serviceCliente;
    /**
     * Persists each plot after its own remote create or update.
     */
    @Autowired
    private ServiceTalhaoPropriedadeImpl serviceTalhaoPropriedade;
    /**
     * Read only by consultarProdutor, which builds its own remote config from the stored
     * third-party settings instead of calling getConf().
     */
    @Autowired
    private ServiceConfigServicosTerceirosImpl serviceConfig;

    /**
     * Public entry point. The version string from getConf() picks the flow: "v1" sends one
     * producer record and "v2" chains producer, property, plots and client address. Any other
     * value falls through the switch to error E.ERP.0094.101, whose argument is the configuration
     * key.
     */
    public UnidadeFatCliente sincronizarProdutor(UnidadeFatCliente unidadeFatCliente, Empresa empresa) throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        switch (webConfig.getVersao()) {
            case "v1":
                return sincronizarProdutorV1(webConfig, unidadeFatCliente, empresa);
            case "v2":
                return sincronizarProdutorV2(webConfig, unidadeFatCliente, empresa);
        }
        throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
    }

    private UnidadeFatCliente sincronizarProdutorV1(WebReceitaConfig webConfig, UnidadeFatCliente unidadeFatCliente, Empresa empresa) throws ExceptionValidacaoDados, ExceptionIO {
        // The unit is returned as is, with no remote call and no save, when its last third-party
        // sync is equal to or later than its last local change, or it has no local change date.
        if (unidadeFatCliente.getDataAtualizacaoSevTerc() != null && (unidadeFatCliente.getDataAtualizacao() == null || unidadeFatCliente.getDataAtualizacaoSevTerc().equals(unidadeFatCliente.getDataAtualizacao()) || unidadeFatCliente.getDataAtualizacaoSevTerc().after(unidadeFatCliente.getDataAtualizacao()))) {
            return unidadeFatCliente;
        }
        // In v1 the unit's own pessoa supplies the document, registration date, address and name.
        // The unit's change date is sent as the record's update date.
        Pessoa pes = unidadeFatCliente.getPessoa();
        DTOProdutorRural prod = new DTOProdutorRural();

        // onlyNumbers keeps just the digits of the stored CNPJ, so formatting characters are never
        // sent.
        prod.setCpfCnpj(ToolString.onlyNumbers(pes.getComplemento().getCnpj()));
        prod.setDataCadastro(pes.getDataCadastro());
        prod.setDataAtualizacao(unidadeFatCliente.getDataAtualizacao());

        // The street line is capped at 60 characters, so a 75-character street keeps its first 60.
        // A null street stays null, because the check tests for null first.
        prod.setEndereco(pes.getEndereco().getLogradouro());
        if (prod.getEndereco() != null && prod.getEndereco().length() > 60) {
            prod.setEndereco(prod.getEndereco().substring(0, 60));
        }

        // The unit's identifier, as text, is sent as the application site.
        prod.setLocalAplicacao(unidadeFatCliente.getIdentificador().toString());

        prod.setNome(pes.getNome());
        if (prod.getNome() != null && prod.getNome().length() > 60) {
            prod.setNome(prod.getNome().substring(0, 60));
        }

        // Uses the unit's main phone if it has data. Otherwise it falls back to the main phone of
        // the client's pessoa, which may itself be empty.
        String telefone = Context.get(HelperPessoa.class).build(pes).getTelefonePrincipal();
        if (!ToolMethods.isStrWithData(telefone)) {
            telefone = Context.get(HelperPessoa.class).build(unidadeFatCliente.getCliente().getPessoa()).getTelefonePrincipal();
        }
        prod.setTelefone(telefone);

        // The receiving unit is the company's trade name when it has data, else its legal name.
        // Either is then cut to 30 characters.
        String unidRecebimento = "";
        if (ToolMethods.isStrWithData(empresa.getPessoa().getNomeFantasia())) {
            unidRecebimento = empresa.getPessoa().getNomeFantasia();
        } else {
            unidRecebimento = empresa.getPessoa().getNome();
        }
        prod.setUnidRecebimento(unidRecebimento);
        if (prod.getUnidRecebimento() != null && prod.getUnidRecebimento().length() > 30) {
            prod.setUnidRecebimento(prod.getUnidRecebimento().substring(0, 30));
        }

        DTOProdutorRural.Municipio mun = new DTOProdutorRural.Municipio();
        // Integer.valueOf throws NumberFormatException if the full IBGE city code is not a plain
        // integer string, and this happens before any remote call.
        mun.setIbge(Integer.valueOf(pes.getEndereco().getCidade().getCodIbgeCompleto()));
        prod.setMunicipio(mun);

        DTOProdutorRuralResult res = new WebReceitaProdutor().inserirProdutor(webConfig, prod);
        // On success the remote producer id becomes the unit's sync code, and the sync date is
        // stamped now. Any other status throws E.ERP.0094.107 with the response and the sent DTO
        // as JSON, so the unit is not saved.
        if (ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
            unidadeFatCliente.setCodigoSincronizacao(String.valueOf(res.getSucesso().getIdProdutorRural()));
            unidadeFatCliente.setDataAtualizacaoSevTerc(new Date());
        } else {
            throw new ExceptionValidacaoDados("E.ERP.0094.107", new Object[]{"Retorno: " + ToolJson.toJson(res) + "Enviado: " + ToolJson.toJson(prod)});
        }
        return service.saveOrUpdate(unidadeFatCliente);
    }

    private UnidadeFatCliente sincronizarProdutorV2(WebReceitaConfig webConfig, UnidadeFatCliente unidadeFatCliente, Empresa empresa) throws ExceptionIO, ExceptionValidacaoDados {
        // cadastrarProdutorV2 stamps the client's sync date with the current time whenever it
        // sends the producer. That is why the previous value is read before that call.
        Date dataSincAnterior = unidadeFatCliente.getCliente().getDataAtualizacaoSevTerc();
        // The order is required. The property uses the client's remote producer id, and the plots
        // use the unit's remote property id, so each step needs the id written by the step before
        // it.
        unidadeFatCliente.setCliente(cadastrarProdutorV2(webConfig, unidadeFatCliente, empresa));
        unidadeFatCliente = cadastrarPropriedadeV2(webConfig, unidadeFatCliente, empresa);
        unidadeFatCliente = cadastrarTalhoesV2(webConfig, unidadeFatCliente, empresa);
        // The address check compares against the client's sync date from before this run.
        Cliente cli = unidadeFatCliente.getCliente();
        // If the fresh stamp stayed in place, it would almost always be at or after the address's
        // change date, and an edited address would be skipped. The finally block puts the fresh
        // stamp back even if sending the address throws.
        Date dataSinc = cli.getDataAtualizacaoSevTerc();
        cli.setDataAtualizacaoSevTerc(dataSincAnterior);
        try {
            cli = enviarEnderecoV2(webConfig, cli);
        } finally {
            cli.setDataAtualizacaoSevTerc(dataSinc);
        }
        // enviarEnderecoV2 saves the client while the old date is still set. So when the producer
        // was sent in this run, a second save is needed to persist the new stamp. Objects.equals
        // treats two nulls as equal, and then no extra save happens.
        if (!Objects.equals(dataSinc, dataSincAnterior)) {
            cli = serviceCliente.saveOrUpdate(cli);
        }
        unidadeFatCliente.setCliente(cli);

        return service.saveOrUpdate(unidadeFatCliente);
    }

    /**
     * Skips when the client's sync date is equal to or after its change date. A client that
     * already has a remote code is updated rather than created again.
     */
    private Cliente cadastrarProdutorV2(WebReceitaConfig webConfig, UnidadeFatCliente unid, Empresa empresa) throws ExceptionIO, ExceptionValidacaoDados {
        Cliente cliente = unid.getCliente();
        if (cliente.getDataAtualizacaoSevTerc() != null && (cliente.getDataAtualizacaoSevTerc().equals(cliente.getDataAtualizacao()) || cliente.getDataAtualizacaoSevTerc().after(cliente.getDataAtualizacao()))) {
            return cliente;
        }
        if (ToolMethods.isStrWithData(cliente.getCodigoSincronizacao())) {
            return atualizarProdutor(webConfig, unid);
        }
        DTOProdutorRuralV2 dto = new DTOProdutorRuralV2();
        dto.setAtivo(ToolMethods.isAffirmative(cliente.getPessoa().getAtivo()));
        // The two inscription fields come from the unit's pessoa, while the name, active flag and
        // notes come from the client's pessoa. A blank state inscription falls back to the CNPJ.
        dto.setInscricao(unid.getPessoa().getComplemento().getCnpj());
        if (ToolMethods.isStrWithData(unid.getPessoa().getComplemento().getInscEst())) {
            dto.setInscricaoProdutor(unid.getPessoa().getComplemento().getInscEst());
        } else {
            dto.setInscricaoProdutor(unid.getPessoa().getComplemento().getCnpj());
        }
        dto.setNome(cliente.getPessoa().getNome());
        dto.setObservacoes(ToolMethods.emptyIfNull(cliente.getPessoa().getObservacao()));
        DTOProdutorRuralResV2 v2 = new WebReceitaProdutorV2().cadastrarProdutor(webConfig, dto);
        // The returned remote id becomes the client's sync code and the client is saved. The
        // caller puts this saved client back on the unit, so later steps read the new code.
        cliente.setCodigoSincronizacao(String.valueOf(v2.getId()));
        cliente.setDataAtualizacaoSevTerc(new Date());
        return serviceCliente.saveOrUpdate(cliente);
    }

    private UnidadeFatCliente cadastrarPropriedadeV2(WebReceitaConfig webConfig, UnidadeFatCliente unidadeFatCliente, Empresa empresa) throws ExceptionIO, ExceptionValidacaoDados {
        // Same skip rule as for the client, applied to the unit's own dates. A unit that is
        // skipped also skips its property address.
        if (unidadeFatCliente.getDataAtualizacaoSevTerc() != null && (unidadeFatCliente.getDataAtualizacaoSevTerc().equals(unidadeFatCliente.getDataAtualizacao())
                || unidadeFatCliente.getDataAtualizacaoSevTerc().after(unidadeFatCliente.getDataAtualizacao()))) {
            return unidadeFatCliente;
        }
        if (!ToolMethods.isStrWithData(unidadeFatCliente.getCodigoSincronizacao())) {
            DTOPropriedadeProdRuralV2 dto = new DTOPropriedadeProdRuralV2();
            dto.setEnderecoEntregaEmbalagens("");
            // Long.valueOf needs the client's remote producer code, which only exists once
            // cadastrarProdutorV2 has run. A blank code throws NumberFormatException.
            dto.setIdProdutor(Long.valueOf(unidadeFatCliente.getCliente().getCodigoSincronizacao()));
            dto.setInscricao(unidadeFatCliente.getPessoa().getComplemento().getInscEst());
            if (ToolMethods.isStrWithData(unidadeFatCliente.getPessoa().getNomeFantasia())) {
                dto.setNomeFazenda(unidadeFatCliente.getPessoa().getNomeFantasia());
            } else {
                dto.setNomeFazenda(unidadeFatCliente.getPessoa().getNome());
            }
            // A new property's remote id becomes the unit's sync code. The property address sent
            // next uses this code as its property key.
            DTOPropriedadeProdRuralResV2 v2 = new WebReceitaProdutorV2().cadastrarPropriedade(webConfig, dto);
            unidadeFatCliente.setCodigoSincronizacao(v2.getId().toString());
        } else {
            unidadeFatCliente = atualizarPropriedadeV2(webConfig, unidadeFatCliente);
        }
        // Saving here persists the property code before the address call, so the code is kept even
        // if the address step then throws.
        unidadeFatCliente = service.saveOrUpdate(unidadeFatCliente);
        // The address skip check reads the unit's sync date, which still holds the old value here.
        // That is why the new stamp is set only after this call. The returned pessoa is ignored;
        // the address id is written to the unit's codigoSincronizacao2.
        enviarEnderecoPropriedadeV2(webConfig, unidadeFatCliente);
        unidadeFatCliente.setDataAtualizacaoSevTerc(new Date());
        // The second save persists the address id and the new sync stamp together.
        return service.saveOrUpdate(unidadeFatCliente);
    }

    /**
     * Reverse lookup by the CNPJ of the client's pessoa. A missing third-party configuration
     * throws E.ERP.0094.100. When the remote search returns nothing, the result is null, so
     * callers must check for it.
     */
    public UnidadeFatCliente consultarProdutor(UnidadeFatCliente unidade) throws ExceptionValidacaoDados, ExceptionIO {
        ConfigServicosTerceiros config = serviceConfig.get(EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA);
        if (config == null) {
            throw new ExceptionValidacaoDados("E.ERP.0094.100", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
        WebReceitaConfig webConfig = Context.get(HelperWebReceitaAgronomica.class).build(config).getConfigWebReceita();
        String inscricao = unidade.getCliente().getPessoa().getComplemento().getCnpj();
        DTOProdutorRuralResConsultaV2 v2 = new WebReceitaProdutorV2().consultarProdutor(webConfig, inscricao);
        if (v2.getResults() != null && !v2.getResults().isEmpty()) {
            // Only the first match is used. Its id becomes the client's sync code and is saved
            // before the property lookup, which queries by that code.
            DTOProdutorRuralResConsultaV2.Cliente found = v2.getResults().get(0);
            unidade.getCliente().setCodigoSincronizacao(String.valueOf(found.getId()));
            Cliente c = serviceCliente.saveOrUpdate(unidade.getCliente());
            unidade.setCliente(c);
            unidade = consultarPropriedade(webConfig, unidade);
            return unidade;
        }
        return null;
    }

    /**
     * Sends the same fields as the create path, keyed by the unit's current remote code. The id
     * that comes back replaces that code. Nothing is saved here; cadastrarPropriedadeV2 saves
     * right after.
     */
    private UnidadeFatCliente atualizarPropriedadeV2(WebReceitaConfig webConfig, UnidadeFatCliente unidadeFatCliente) throws ExceptionIO, ExceptionValidacaoDados {
        DTOPropriedadeProdRuralV2 dto = new DTOPropriedadeProdRuralV2();
        dto.setEnderecoEntregaEmbalagens("");
        dto.setIdProdutor(Long.valueOf(unidadeFatCliente.getCliente().getCodigoSincronizacao()));
        dto.setInscricao(unidadeFatCliente.getPessoa().getComplemento().getInscEst());
        if (ToolMethods.isStrWithData(unidadeFatCliente.getPessoa().getNomeFantasia())) {
            dto.setNomeFazenda(unidadeFatCliente.getPessoa().getNomeFantasia());
        } else {
            dto.setNomeFazenda(unidadeFatCliente.getPessoa().getNome());
        }
        DTOPropriedadeProdRuralResV2 v2 = new WebReceitaProdutorV2().atualizarPropriedadeProd(webConfig, unidadeFatCliente.getCodigoSincronizacao(), dto);
        unidadeFatCliente.setCodigoSincronizacao(v2.getId().toString());
        return unidadeFatCliente;
    }

    /**
     * Same field mapping as the create path plus the remote id taken from the client's sync code.
     * Long.valueOf fails if that code is not numeric. The client is then stamped and saved.
     */
    private Cliente atualizarProdutor(WebReceitaConfig webConfig, UnidadeFatCliente unid) throws ExceptionIO, ExceptionValidacaoDados {
        Cliente cliente = unid.getCliente();
        DTOProdutorRuralUpdateV2 dto = new DTOProdutorRuralUpdateV2();
        dto.setAtivo(ToolMethods.isAffirmative(cliente.getPessoa().getAtivo()));
        dto.setInscricao(unid.getPessoa().getComplemento().getCnpj());
        if (ToolMethods.isStrWithData(unid.getPessoa().getComplemento().getInscEst())) {
            dto.setInscricaoProdutor(unid.getPessoa().getComplemento().getInscEst());
        } else {
            dto.setInscricaoProdutor(unid.getPessoa().getComplemento().getCnpj());
        }
        dto.setNome(cliente.getPessoa().getNome());
        dto.setId(Long.valueOf(cliente.getCodigoSincronizacao()));
        dto.setObservacoes(ToolMethods.emptyIfNull(cliente.getPessoa().getObservacao()));
        DTOProdutorRuralResUpdateV2 v2 = new WebReceitaProdutorV2().atualizarProdutor(webConfig, dto);
        cliente.setCodigoSincronizacao(String.valueOf(v2.getId()));
        cliente.setDataAtualizacaoSevTerc(new Date());
        return serviceCliente.saveOrUpdate(cliente);
    }

    /**
     * Syncs every plot of the unit. A unit with no plots gets one new plot described as "TALHAO
     * UNICO", so the remote property always receives at least one plot.
     */
    private UnidadeFatCliente cadastrarTalhoesV2(WebReceitaConfig webConfig, UnidadeFatCliente unidadeFatCliente, Empresa empresa) throws ExceptionIO, ExceptionValidacaoDados {
        if (!unidadeFatCliente.getTalhoes().isEmpty()) {
            List<TalhaoPropriedade> aux = new LinkedList<>();
            for (TalhaoPropriedade t : unidadeFatCliente.getTalhoes()) {
                aux.add(cadastrarTalhoesV2(webConfig, t, empresa));
            }
            // The returned plots are appended with addAll only after the loop, because adding to
            // the same collection inside the for-each would change it while it is being iterated.
            unidadeFatCliente.getTalhoes().addAll(aux);
        } else {
            TalhaoPropriedade t = new TalhaoPropriedade();
            t.setDescricao("TALHAO UNICO");
            // The placeholder is linked to the unit before syncing, because the plot call reads
            // the property id through getUnidadeFatCliente().
            t.setUnidadeFatCliente(unidadeFatCliente);
            t = cadastrarTalhoesV2(webConfig, t, empresa);
            unidadeFatCliente.getTalhoes().add(t);
        }
        // Saving the unit persists the plot collection as it now stands, including the added
        // entries.
        return service.saveOrUpdate(unidadeFatCliente);
    }

    private TalhaoPropriedade cadastrarTalhoesV2(WebReceitaConfig webConfig, TalhaoPropriedade t, Empresa empresa) throws ExceptionIO, ExceptionValidacaoDados {
        // Plots follow the same skip rule on their own dates. A plot with a remote code is updated
        // by that code, otherwise it is created. Both branches send the area as text, the
        // description, and the unit's remote property id.
        if (t.getDataAtualizacaoSevTerc() != null && (t.getDataAtualizacaoSevTerc().equals(t.getDataAtualizacao()) || t.getDataAtualizacaoSevTerc().after(t.getDataAtualizacao()))) {
            return t;
        }
        if (ToolMethods.isStrWithData(t.getCodigoSincronizacao())) {
            DTOTalhaoProdRuralV2 dto = new DTOTalhaoProdRuralV2();
            dto.setArea(t.getArea().toString());
            dto.setIdentificacao(t.getDescricao());
            dto.setPropriedade(Long.valueOf(t.getUnidadeFatCliente().getCodigoSincronizacao()));
            DTOTalhaoProdRuralResV2 v2 = new WebReceitaProdutorV2().atualizarTalhao(webConfig, t.getCodigoSincronizacao(), dto);
            t.setCodigoSincronizacao(String.valueOf(v2.getId()));
        } else {
            DTOTalhaoProdRuralV2 dto = new DTOTalhaoProdRuralV2();
            dto.setArea(t.getArea().toString());
            dto.setIdentificacao(t.getDescricao());
            dto.setPropriedade(Long.valueOf(t.getUnidadeFatCliente().getCodigoSincronizacao()));
            DTOTalhaoProdRuralResV2 v2 = new WebReceitaProdutorV2().cadastrarTalhao(webConfig, dto);
            t.setCodigoSincronizacao(String.valueOf(v2.getId()));
        }
        // The stamp is set after either branch succeeds. A plot whose remote call throws keeps its
        // old date and is retried on the next run.
        t.setDataAtualizacaoSevTerc(new Date());
        return serviceTalhaoPropriedade.saveOrUpdate(t);
    }

    private Cliente enviarEnderecoV2(WebReceitaConfig webConfig, Cliente cliente) throws ExceptionIO, ExceptionValidacaoDados {
        Pessoa pessoa = cliente.getPessoa();
        Endereco e = cliente.getPessoa().getEndereco();
        Date dataAtualizacaoSisTerc = cliente.getDataAtualizacaoSevTerc();
        // The city is looked up remotely by its full IBGE code before the skip check. So every
        // call pays for a lookup, and a city the service does not return fails with E.ERP.0094.104
        // even for an unchanged address.
        DTOConsultaCidadeResV2 cid = new WebReceitaOutrosV2().getCidade(webConfig, e.getCidade().getCodIbgeCompleto());
        if (cid != null && cid.getResults() != null && !cid.getResults().isEmpty()) {
            DTOConsultaCidadeResV2.Cidade c = cid.getResults().get(0);
            // Skips only when an address id is already stored and the client's sync date is equal
            // to or after the address's change date. Without a stored id, the address is always
            // created.
            if (ToolMethods.isStrWithData(cliente.getCodigoSincronizacao2()) && (dataAtualizacaoSisTerc != null && (dataAtualizacaoSisTerc.equals(e.getDataAtualizacao()) || dataAtualizacaoSisTerc.after(e.getDataAtualizacao())))) {
                return cliente;
            }
            if (ToolMethods.isStrWithData(cliente.getCodigoSincronizacao2())) {
                // The remote city id replaces the local city. The address observation goes out as
                // the locality, latitude and longitude are sent empty, and the owner is the
                // client's remote producer id.
                DTOEnderecoV2 end = new DTOEnderecoV2();
                end.setBairro(ToolMethods.emptyIfNull(e.getBairro()));
                end.setCep(ToolMethods.emptyIfNull(e.getCep()));
                end.setCidade(c.getId());
                end.setComplemento(ToolMethods.emptyIfNull(e.getComplemento()));
                end.setEndereco(ToolMethods.emptyIfNull(e.getLogradouro()));
                end.setIdAgentePessoa(Long.valueOf(cliente.getCodigoSincronizacao()));
                end.setLocalidade(ToolMethods.emptyIfNull(e.getObservacao()));
                end.setNumero(ToolMethods.emptyIfNull(e.getNumero()));
                end.setLatitude("");
                end.setLongitude("");
                // Updates the address under its stored id and keeps whatever id the service
                // returns.
                DTOEnderecoResV2 res = new WebReceitaOutrosV2().atualizarEndereco(webConfig, cliente.getCodigoSincronizacao2(), end);
                cliente.setCodigoSincronizacao2(String.valueOf(res.getId()));
            } else {
                DTOEnderecoV2 end = new DTOEnderecoV2();
                end.setBairro(ToolMethods.emptyIfNull(e.getBairro()));
                end.setCep(ToolMethods.emptyIfNull(e.getCep()));
                end.setCidade(c.getId());
                end.setComplemento(ToolMethods.emptyIfNull(e.getComplemento()));
                end.setEndereco(ToolMethods.emptyIfNull(e.getLogradouro()));
                end.setIdAgentePessoa(Long.valueOf(cliente.getCodigoSincronizacao()));
                end.setLocalidade(ToolMethods.emptyIfNull(e.getObservacao()));
                end.setNumero(ToolMethods.emptyIfNull(e.getNumero()));
                end.setLatitude("");
                end.setLongitude("");
                DTOEnderecoResV2 res = new WebReceitaOutrosV2().cadastrarEndereco(webConfig, end);
                cliente.setCodigoSincronizacao2(String.valueOf(res.getId()));
            }
            // The save happens while sincronizarProdutorV2 has temporarily set the client's
            // previous sync date. The returned instance is what the caller keeps.
            cliente = serviceCliente.saveOrUpdate(cliente);
            return cliente;
        }
        throw new ExceptionValidacaoDados("E.ERP.0094.104", new Object[]{e.getCidade()});
    }

    private Pessoa enviarEnderecoPropriedadeV2(WebReceitaConfig webConfig, UnidadeFatCliente unidade) throws ExceptionIO, ExceptionValidacaoDados {
        // The unit's remote property code is read once here and becomes the address's property
        // key.
        String codSincronizacaoPessoa = unidade.getCodigoSincronizacao();
        Pessoa pessoa = unidade.getPessoa();
        Endereco e = pessoa.getEndereco();
        DTOConsultaCidadeResV2 cid = new WebReceitaOutrosV2().getCidade(webConfig, e.getCidade().getCodIbgeCompleto());
        if (cid != null && cid.getResults() != null && !cid.getResults().isEmpty()) {
            DTOConsultaCidadeResV2.Cidade c = cid.getResults().get(0);
            // Unlike the client address, this check uses the unit's sync date. It relies on
            // cadastrarPropriedadeV2 not having stamped the unit yet.
            if (ToolMethods.isStrWithData(unidade.getCodigoSincronizacao2()) && (unidade.getDataAtualizacaoSevTerc() != null && (unidade.getDataAtualizacaoSevTerc().equals(e.getDataAtualizacao()) || unidade.getDataAtualizacaoSevTerc().after(e.getDataAtualizacao())))) {
                return pessoa;
            }
            if (ToolMethods.isStrWithData(unidade.getCodigoSincronizacao2())) {
                // Property addresses are sent with type "CAD", empty coordinates, and no
                // neighbourhood or locality fields.
                DTOPropriedadeProdRuralEndV2 end = new DTOPropriedadeProdRuralEndV2();
                end.setCep(ToolMethods.emptyIfNull(e.getCep()));
                end.setCidade(c.getId());
                end.setComplemento(ToolMethods.emptyIfNull(e.getComplemento()));
                end.setEndereco(ToolMethods.emptyIfNull(e.getLogradouro()));
                end.setIdPropriedade(Long.valueOf(codSincronizacaoPessoa));
                end.setTipo("CAD");
                end.setNumero(ToolMethods.emptyIfNull(e.getNumero()));
                end.setLatitude("");
                end.setLongitude("");
                DTOPropriedadeProdRuralEndResV2 res = new WebReceitaProdutorV2().atualizarEnderecoPropriedade(webConfig, unidade.getCodigoSincronizacao2(), end);
                unidade.setCodigoSincronizacao2(String.valueOf(res.getId()));
            } else {
                DTOPropriedadeProdRuralEndV2 end = new DTOPropriedadeProdRuralEndV2();
                end.setCep(ToolMethods.emptyIfNull(e.getCep()));
                end.setCidade(c.getId());
                end.setTipo("CAD");
                end.setComplemento(ToolMethods.emptyIfNull(e.getComplemento()));
                end.setEndereco(ToolMethods.emptyIfNull(e.getLogradouro()));
                end.setIdPropriedade(Long.valueOf(codSincronizacaoPessoa));
                end.setNumero(ToolMethods.emptyIfNull(e.getNumero()));
                end.setLatitude("");
                end.setLongitude("");
                DTOPropriedadeProdRuralEndResV2 res = new WebReceitaProdutorV2().cadastrarEnderecoPropriedade(webConfig, end);
                unidade.setCodigoSincronizacao2(String.valueOf(res.getId()));
            }
            // The returned pessoa is unchanged. The only effect is the address id left on the
            // unit, which the caller saves.
            return pessoa;
        }
        throw new ExceptionValidacaoDados("E.ERP.0094.104", new Object[]{e.getCidade()});

    }

    private UnidadeFatCliente consultarPropriedade(WebReceitaConfig webConfig, UnidadeFatCliente unidade) throws ExceptionIO {
        // Queries properties by the client's remote producer id, so consultarProdutor must store
        // that id first.
        DTOPropriedadeProdRuralConsV2 ret = new WebReceitaProdutorV2().consultarPropriedade(webConfig, unidade.getCliente().getCodigoSincronizacao());
        if (ret.getResults() != null && !ret.getResults().isEmpty()) {
            DTOPropriedadeProdRuralConsV2.Propriedade prop = ret.getResults().get(0);
            // Only the first property and its first address are used. Their ids become the unit's
            // two sync codes, and sync dates are left untouched.
            unidade.setCodigoSincronizacao(prop.getId().toString());
            if (prop.getEnderecoPropriedade() != null && prop.getEnderecoPropriedade().size() > 0) {
                DTOPropriedadeProdRuralConsV2.Endereco end = prop.getEnderecoPropriedade().get(0);
                unidade.setCodigoSincronizacao2(end.getId().toString());
            }
            return service.saveOrUpdate(unidade);
        }
        // With no remote property the unit comes back unchanged and unsaved.
        return unidade;
    }
}
