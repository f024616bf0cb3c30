/*
 * Turns client records sent from the mobile app as JSON into ERP clients, and returns one sync
 * package per record that pairs mobile identifiers with ERP identifiers. For each record it finds
 * an existing client by CNPJ, or else a person by CNPJ, or else builds new objects. It then
 * overwrites person, address and contact data from the record and fills financial, billing and
 * billing-unit data, taking defaults from the company's mobile options only where values are
 * missing. Every received client and its person are marked inactive. The steps run in a fixed
 * order: person data, client data, unit back-references, saving, and finally pairing billing units
 * as package children.
 */
package com.fenrevio.basementorservice.service.impl.cliente;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.ClienteFichaFinanceira;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePessoa;
import com.fenrevio.basementorservice.service.interfaces.ServicePlanoConta;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.cliente.mobile.rec.DTOMobileClienteRec;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;
import com.fenrevio.touchvomodel.webservices.PackObjectsSincChild;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildClienteMobile extends ServiceGenericImpl {

    /**
     * Used both to find an existing client by CNPJ and to save or update the client built here.
     */
    @Autowired
    private ServiceClienteImpl serviceCliente;
    @Autowired
    private ServicePessoa servicePessoa;
    @Autowired
    private ServicePlanoConta servicePlanoConta;
    @Autowired
    private ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    @Autowired
    private ServiceTipoFreteImpl serviceTipoFrete;
    @Autowired
    private ServiceRepresentanteImpl serviceRepresentante;
    @Autowired
    private ServiceCidadeImpl serviceCidade;
    /**
     * Each distance or geographic-point calculation builds a fresh wrapper around the person
     * through build before calling it.
     */
    @Autowired
    private HelperPessoa helperPessoa;

    /**
     * Entrada: recebe o JSON com os clientes do mobile e os sincroniza.
     *
     * @param content JSON com a lista de clientes
     * @return os pacotes de sincronização gerados
     * @throws ExceptionIO
     * @throws ExceptionObjectNotFound
     * @throws ExceptionInvalidData
     */
    public List<PackObjectsSinc> saveClientes(String content) throws ExceptionIO, ExceptionObjectNotFound, ExceptionInvalidData {
        // Each element of the JSON list becomes one DTO, and the returned packages keep that
        // order, one package per element.
        List<DTOMobileClienteRec> liberacoes = ToolJson.readJsonList(content, DTOMobileClienteRec.class);
        return sincronizaClientes(liberacoes);
    }

    /**
     * Recebe a lista de clientes
     *
     * @param pack os clientes serão buscados no cnpj
     * @throws ExceptionObjectNotFound
     * @throws ExceptionInvalidData
     */
    private List<PackObjectsSinc> sincronizaClientes(List<DTOMobileClienteRec> pack) throws ExceptionObjectNotFound, ExceptionInvalidData {
        List<PackObjectsSinc> ret = new ArrayList<>();
        for (DTOMobileClienteRec clienteMob : pack) {
            PackObjectsSinc pa = new PackObjectsSinc();
            // The lookup uses the CNPJ exactly as received, before any cut or refina; the
            // complement CNPJ written later is cut to 18 characters and then refined.
            Cliente clienteERP = getClienteCnpj(clienteMob.getCnpj());
            // The company is resolved from shared data by the record's company id. It is later set
            // on the client and used to load the mobile options.
            Empresa emp = getSharedData().getEmpresa(clienteMob.getIdEmpresa());
            if (clienteERP == null) {
                clienteERP = new Cliente();
            }
            // If no client was found, or the client has no person, a person with the same CNPJ is
            // tried, active first and then inactive. A new person with today's registration date
            // is created only when neither exists.
            if (clienteERP.getPessoa() == null) {
                clienteERP.setPessoa(getPessoa(clienteMob.getCnpj()));
            }
            if (clienteERP.getPessoa() == null) {
                Pessoa pes = new Pessoa();
                pes.setDataCadastro(new Date());
                clienteERP.setPessoa(pes);
            }
            clienteERP.getPessoa().setNome(ServiceBuildClienteMobile.this.checkAndCutText(clienteMob.getNome(), 60));
            clienteERP.getPessoa().setNomeFantasia(ServiceBuildClienteMobile.this.checkAndCutText(clienteMob.getNomeFantasia(), 60));
            clienteERP.getPessoa().setObservacao(clienteMob.getObservacao());
            //default ao receber cliente do mobile
            clienteERP.getPessoa().setAtivo((short) 0);
            atualizaPessoa(clienteERP.getPessoa(), clienteMob);
            // Runs after atualizaPessoa, so the person handed to the distance and geographic-point
            // helpers already carries the address and city written from this record.
            atualizaCliente(clienteERP, clienteMob, emp, pa);
            // Gives every billing unit, including one created inside atualizaCliente, a
            // back-reference to this client before saving. assertEquals later reads the stored
            // CNPJ through that reference.
            atualizaClienteUnidadeFat(clienteERP);

            // The returned instance replaces the local one, and the identifiers and billing units
            // used below are read from it.
            clienteERP = serviceCliente.saveOrUpdate(clienteERP);

            pa.setIdObjectMentor(clienteERP.getIdentificador());
            pa.setIdObjectMobile(clienteMob.getIdentificador());
            pa.setStatus(clienteMob.getStatusCliente());

            addIdCnpjInsc(pa, clienteERP, clienteMob);

            if (clienteERP.getPessoa().getContasPessoa() == null) {
                clienteERP.getPessoa().setContasPessoa(new GeracaoContaPessoa());
            }
            ret.add(pa);
        }
        return ret;
    }

    /**
     * For each mobile billing unit, scans the stored units in order and records a child for the
     * first one that assertEquals accepts. The break limits this to one child per mobile unit,
     * while one stored unit may be matched by several mobile units. A mobile unit with no match
     * gets no child.
     */
    private void addIdCnpjInsc(PackObjectsSinc pa, Cliente cl, DTOMobileClienteRec c) {
        for (DTOMobileClienteRec.UnidadeFatClienteReceiveLocal u : c.getUnidadeFatCliente()) {
            for (UnidadeFatCliente uc : cl.getUnidadeFatClientes()) {
                if (assertEquals(cl, c, u, uc, pa)) {
                    PackObjectsSincChild ch = new PackObjectsSincChild();
                    ch.setChave("unidade.fat.cliente");
                    ch.setIdObjectMentor(uc.getIdentificador());
                    ch.setIdObjectMobile(u.getIdentificador());
                    pa.getChildren().add( ch );
                    break;
                }
            }
        }
    }

    private boolean assertEquals(Cliente cl, DTOMobileClienteRec c, DTOMobileClienteRec.UnidadeFatClienteReceiveLocal u, UnidadeFatCliente uc, PackObjectsSinc pa) {
        // With exactly one stored unit, every mobile unit pairs with it without any check. For
        // example, two mobile units sent for a client holding one unit both map to that unit's
        // identifier.
        if (cl.getUnidadeFatClientes().size() == 1) {
            return true;
        }
        // The mobile CNPJ is cut and refined as it is stored, then compared against the stored
        // CNPJ, ignoring case. A mismatch means no pairing.
        if (!ToolString.refina(ServiceBuildClienteMobile.this.checkAndCutText(c.getCnpj(), 18)).equalsIgnoreCase(uc.getCliente().getPessoa().getComplemento().getCnpj())) {
            return false;
        }
        // State-registration rules: a null mobile value fails against a stored value and passes
        // when both are null. Otherwise the values are compared ignoring case, so a stored null
        // fails. The mobile unit's value is compared as received, with no cut or refina.
        if (u.getInscEstadual() == null && uc.getPessoa().getComplemento().getInscEst() != null) {
            return false;
        }
        // ambas sem inscrição estadual
        if (u.getInscEstadual() == null) {
            return true;
        }
        return u.getInscEstadual().equalsIgnoreCase(uc.getPessoa().getComplemento().getInscEst());
    }

    private void atualizaClienteUnidadeFat(Cliente c) {
        for (UnidadeFatCliente unif : c.getUnidadeFatClientes()) {
            unif.setCliente(c);
        }
    }

    /**
     * Loads the company's mobile options once and passes them to every verify step. The active
     * flag is forced to 0 and the company is always overwritten, while classification,
     * registration date and region are filled only when missing. Each verify step creates its
     * sub-record when it is missing.
     */
    private void atualizaCliente(Cliente cl, DTOMobileClienteRec c, Empresa emp, PackObjectsSinc pa) throws ExceptionObjectNotFound {
        OpcoesMobile op = getSharedData().getOpcoesMobile(emp);
        cl.setAtivo((short) 0);
        if (cl.getClassificacaoClientes() == null) {
            cl.setClassificacaoClientes(op.getClassificacaoClientes());
        }
        if(cl.getDataCadastro() == null){
            cl.setDataCadastro(new Date());
        }
        cl.setEmpresa(emp);
        if(cl.getRegiao() == null){
            cl.setRegiao(op.getRegiao());
        }

        verificaClienteFinanceiro(cl, c, op, emp);
        verificaClienteFaturamento(cl, c, op, emp);
        verificaFichaFinanceira(cl, c, op, emp);
        verificaUnidadeFatCliente(cl, c, pa);
    }

    private void verificaFichaFinanceira(Cliente cl, DTOMobileClienteRec c, OpcoesMobile op, Empresa emp) {
        // Only creates and links an empty ficha when none exists; an existing one is left
        // untouched, and the record, options and company are not read.
        ClienteFichaFinanceira fat = cl.getFichaFinanceira();
        if (fat == null) {
            fat = new ClienteFichaFinanceira();
            cl.setFichaFinanceira(fat);
            fat.setCliente(cl);
        }
    }

    /**
     * Option defaults fill only empty fields, while the order observation is overwritten from the
     * record on every sync. Payment condition, freight type and representative each keep an
     * existing value, then try the id sent by mobile, then fall back to the options.
     */
    private void verificaClienteFaturamento(Cliente cl, DTOMobileClienteRec c, OpcoesMobile op, Empresa emp) {
        ClienteFaturamento fat = cl.getFaturamento();
        if (fat == null) {
            fat = new ClienteFaturamento();
            cl.setFaturamento(fat);
            fat.setCliente(cl);
        }
        if(fat.getCategoriaPessoa() == null){
            fat.setCategoriaPessoa(op.getCategoriaPessoa());
        }
        // Applies the options condition early only when the record sends no condition id; when an
        // id is sent, the lookup in getCondicoesPagamento decides instead.
        if(fat.getCondicaoPagamento() == null && c.getIdCondPagamento() == null){
            fat.setCondicaoPagamento(op.getCondicoesPagamento());
        }
        fat.setObservacaoPedido(c.getObservacao());
        if(fat.getRamoAtividade() == null){
            fat.setRamoAtividade(op.getRamoAtividade());
        }
        // When the client has no condition, the mobile condition id is used, then the options
        // default. Any value already on the client is kept.
        fat.setCondicaoPagamento(getCondicoesPagamento(fat, c, op));
        fat.setTipoFrete(getTipoFrete(fat, c,op));
        // Both calculations catch and log any exception, so a failed computation does not stop
        // this client from being saved.
        calcularDistancia(cl.getPessoa(), c, op, emp);
        calcularPontosCardeais(cl.getPessoa(), c, op, emp);
        fat.setRepresentante(getRepresentanteByIdPessoa(fat, c.getIdPessoaRepresentante(), op));

        if(fat.getTipoFrete() == null){
            fat.setTipoFrete(op.getTipoFrete());
        }
        if(fat.getTransportadora() == null){
            fat.setTransportadora(op.getTransportador());
        }
    }

    /**
     * Example: with no freight type on the billing data and a mobile id of 3,
     * serviceTipoFrete.get(3) is used; if that yields null, the options freight type is returned.
     * With no mobile id, the lookup is skipped.
     */
    private TipoFrete getTipoFrete(ClienteFaturamento fat, DTOMobileClienteRec c, OpcoesMobile op){
        TipoFrete cond = fat.getTipoFrete();
        if (cond == null && c.getIdTipoFrete() != null) {
            cond = serviceTipoFrete.get(c.getIdTipoFrete());
        }
        if (cond == null) {
            cond = op.getTipoFrete();
        }
        return cond;
    }

    /**
     * Same precedence as getTipoFrete: the stored value, then a lookup by the mobile id, then the
     * options default.
     */
    private CondicoesPagamento getCondicoesPagamento(ClienteFaturamento fat, DTOMobileClienteRec c, OpcoesMobile op){
        CondicoesPagamento cond = fat.getCondicaoPagamento();
        if (cond == null && c.getIdCondPagamento() != null) {
            cond =  serviceCondicoesPagamento.get(c.getIdCondPagamento());
        }
        if (cond == null) {
            cond = op.getCondicoesPagamento();
        }
        return cond;
    }

    /**
     * The record and options parameters are not read; errors are logged through logError and not
     * rethrown, and calcularPontosCardeais behaves the same way.
     */
    private void calcularDistancia(Pessoa pes, DTOMobileClienteRec c, OpcoesMobile op, Empresa emp){
        try {
            helperPessoa.build(pes).calcularDistancia(emp);
        } catch (Exception ex) {
            logError(ex);
        }
    }
    private void calcularPontosCardeais(Pessoa pes, DTOMobileClienteRec c, OpcoesMobile op, Empresa emp){
        try {
            helperPessoa.build(pes).calcularPontosGeograficos(emp);
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * The id comes straight from the record and reaches findByIdPessoa only when the billing data
     * has no representative. A null from either step leads to the options default representative.
     */
    private Representante getRepresentanteByIdPessoa(ClienteFaturamento fat, Long idPessoaRepresentante, OpcoesMobile op) {
        Representante r = fat.getRepresentante();
        if(r == null){
            r = serviceRepresentante.findByIdPessoa(idPessoaRepresentante);
        }
        if (r == null) {
            r = op.getRepresentantePadrao();
        }
        return r;
    }

    /**
     * Credit settings (release date, purchase enablement, limit, no-evaluation flag and validity
     * days) come from the options only when the financial record is created, so later syncs leave
     * them unchanged. The observation is rewritten on every sync, cut to 500 characters, and the
     * back-reference is set again for existing records.
     */
    private void verificaClienteFinanceiro(Cliente cl, DTOMobileClienteRec c, OpcoesMobile op, Empresa emp) {
        ClienteFinanceiro fin = cl.getFinanceiro();
        if (fin == null) {
            fin = new ClienteFinanceiro();
            cl.setFinanceiro(fin);
            fin.setCliente(cl);
            fin.setDataLiberacaoCredito(new Date());
            fin.setHabilParaCompra(op.getHabilitarClientesCompras());
            fin.setLimiteCredito(op.getValorLimite());
            fin.setNaoAvaliarFinanceiro(op.getNaoAvaliarFinanceiro());
            fin.setDiasVigorLimiteCred(op.getDiasAvaliacaoLimiteFin());
        }
        fin.setCliente(cl);
        fin.setObservacao(ServiceBuildClienteMobile.this.checkAndCutText(c.getObservacao(), 500));
    }

    /**
     * cria a unidade fat padrão quando o cliente ainda não possui nenhuma
     *
     * @param cl
     * @param c
     * @param pa
     */
    private void verificaUnidadeFatCliente(Cliente cl, DTOMobileClienteRec c, PackObjectsSinc pa) {
        // Clients that already have units keep them and get no child here; their pairing happens
        // later in addIdCnpjInsc.
        if (cl.getUnidadeFatClientes() != null && cl.getUnidadeFatClientes().size() > 0) {
            return;
        }
        // For each mobile unit, a default unit is built by the SCompCriacaoCliente bean, and a
        // child pairing it with that mobile unit's identifier is added to the package.
        for (DTOMobileClienteRec.UnidadeFatClienteReceiveLocal aux : c.getUnidadeFatCliente()) {
            // Fetched from the Spring context inside the loop rather than injected as a field.
            SCompCriacaoCliente comp = ConfApplicationContext.getBean(SCompCriacaoCliente.class);
            UnidadeFatCliente unid = comp.criarUnidadeFatPadrao(cl);
            unid.setCliente(cl);
            List<UnidadeFatCliente> ret = new ArrayList<>();
            ret.add(unid);
            cl.setUnidadeFatClientes(ret);
            PackObjectsSincChild child = new PackObjectsSincChild();
            child.setChave("unidade_fat_cliente");
            child.setIdObjectMentor(unid.getIdentificador());
            child.setIdObjectMobile(aux.getIdentificador());
            pa.getChildren().add(child);
        }
    }

    private void atualizaPessoa(Pessoa pessoa, DTOMobileClienteRec c) {
        // Address and complement are created when missing. The email record is created only
        // together with a new complement, from the record's email cut to 300 characters.
        if (pessoa.getEndereco() == null) {
            pessoa.setEndereco(new Endereco());
        }
        if (pessoa.getComplemento() == null) {
            pessoa.setComplemento(new Complemento());
            EmailPessoa e = new EmailPessoa();
            e.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
            e.setDescricao(ServiceBuildClienteMobile.this.checkAndCutText(c.getEmail(), 300));
            e.setEmail(ServiceBuildClienteMobile.this.checkAndCutText(c.getEmail(), 300));
            e.setComplemento(pessoa.getComplemento());
            pessoa.getComplemento().getEmails().add(e);
        }

        normalizeEndereco(pessoa.getEndereco(), c);
        Complemento comp = pessoa.getComplemento();
        // Copies the person's active flag, which sincronizaClientes has already set to 0. All
        // complement contact fields are then overwritten from the record; CNPJ, phone and state
        // registration are cut and then passed through ToolString.refina, while the cell phone is
        // only cut.
        comp.setAtivo(pessoa.getAtivo());
        comp.setCel1(ServiceBuildClienteMobile.this.checkAndCutText(c.getCelular(), 14));
        comp.setCnpj(ToolString.refina(ServiceBuildClienteMobile.this.checkAndCutText(c.getCnpj(), 18)));
        comp.setEmailPrincipal(ServiceBuildClienteMobile.this.checkAndCutText(c.getEmail(), 300));
        comp.setFone1(ToolString.refina(ServiceBuildClienteMobile.this.checkAndCutText(c.getTelefone(), 14)));
        comp.setInscEst(ToolString.refina(ServiceBuildClienteMobile.this.checkAndCutText(c.getInscEstadual(), 18)));
        comp.setPessoa(pessoa);

        // A single email is kept in step with the principal email; with two or more, none is
        // changed. For example, a complement holding one email gets the new principal email on
        // every sync.
        if (pessoa.getComplemento().getEmails() != null && pessoa.getComplemento().getEmails().size() == 1) {
            pessoa.getComplemento().getEmails().get(0).setEmail(comp.getEmailPrincipal());
        }
    }

    /**
     * Every address field is overwritten from the record, nulls included, since checkAndCutText
     * passes null through; the CEP is cut to 9 characters and then refined, and the city is
     * fetched by the record's city id.
     */
    private void normalizeEndereco(Endereco end, DTOMobileClienteRec c){
        end.setBairro(ServiceBuildClienteMobile.this.checkAndCutText(c.getBairro(), 60));
        end.setCep(ToolString.refina(ServiceBuildClienteMobile.this.checkAndCutText(c.getCep(), 9)));
        end.setCidade(findCidade(c.getIdCidade()));
        end.setComplemento(ServiceBuildClienteMobile.this.checkAndCutText(c.getComplemento(), 60));
        end.setLogradouro(ServiceBuildClienteMobile.this.checkAndCutText(c.getEndereco(), 60));
        end.setNumero(ServiceBuildClienteMobile.this.checkAndCutText(c.getNumero(), 10));
    }

    private Cidade findCidade(Long idCidade) {
        return serviceCidade.get(idCidade);
    }

    private Pessoa getPessoa(String cnpj) {
        // Active persons are preferred; the inactive lookup runs only when no active one matches.
        Pessoa pes = servicePessoa.getByCPFCNPJAtiva(cnpj);
        if (pes == null) {
            pes = servicePessoa.getByCPFCNPJInativa(cnpj);
        }
        return pes;
    }

    private Cliente getClienteCnpj(String cnpj) {
        return serviceCliente.getClienteCpfCpnj(cnpj);
    }

    /**
     * Returns null for null and otherwise at most the first size characters, counted as Java
     * chars. For example, a 20-character string with size 18 keeps its first 18 characters, and a
     * shorter string is returned unchanged.
     */
    private String checkAndCutText(String str, int size) {
        if (str == null) {
            return str;
        }
        if (str.length() > size) {
            return str.substring(0, size);
        }
        return str;
    }
}
