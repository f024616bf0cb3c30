/*
 * Synchronizes an agricultural technician record with the WebReceita service and stores the remote
 * ids it returns locally. registrarAtualizar picks the v1 or v2 flow from the configured version.
 * The v2 flow sends the technician, then the person's address, then each CREA and its ARTs,
 * because every later request carries the remote id that an earlier step wrote into
 * codSincronizacao. Each v2 step skips its remote call when the record's third-party sync date
 * equals its local change date or is within 10 seconds of it, and otherwise chooses update or
 * insert by whether a sync code is already stored. consultarTecnico works in the other direction:
 * it fetches remote ids by document number and attaches them to the matching local CREAs and ARTs.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.agronomo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.tecnicoagricola.EnumConstTipoART;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaART;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.WebReceitaAgronomo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model.DTOAgronomo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model.DTOAgronomoResultInsert;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.WebReceitaAgronomoV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoARTResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoARTUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoARTV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoConsultatV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaUdpateResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoResultInsertV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoUpdateResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.WebReceitaOutrosV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOConsultaCidadeResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOConsultaUFResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model.DTOEnderecoV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.integracoesterceiros.webreceita.WebReceitaCliBase;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricola.ServiceTecnicoAgricolaImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricolaart.ServiceTecnicoAgricolaARTImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricolacrea.ServiceTecnicoAgricolaCREAImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose endpoint configuration comes from getConf() in WebReceitaCliBase. A new
 * client object is created for each call rather than held in a field, so the class keeps no state
 * besides the injected services.
 */
@Component
public class CliWebReceitaAgronomoImpl extends WebReceitaCliBase {

    /**
     * Persists the technician after sync steps; the three services below save the person, the ARTs
     * and the CREAs respectively.
     */
    @Autowired
    private ServiceTecnicoAgricolaImpl serviceTecnicoAgricola;
    @Autowired
    private ServicePessoaImpl servicePessoa;
    @Autowired
    private ServiceTecnicoAgricolaARTImpl serviceTecnicoAgricolaART;
    @Autowired
    private ServiceTecnicoAgricolaCREAImpl serviceTecnicoAgricolaCrea;

    /**
     * Entry point for sending a technician. The configuration's version string decides the flow,
     * and any value other than "v1" or "v2" raises a validation error carrying the WebReceita
     * configuration key. The result of either flow is saved once more here, so callers receive the
     * persisted instance.
     */
    public TecnicoAgricola registrarAtualizar(TecnicoAgricola tecnicoAgricola) throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        switch (webConfig.getVersao()) {
            case "v1":
                tecnicoAgricola = registrarTecAgricola(webConfig, tecnicoAgricola);
                break;
            case "v2":
                tecnicoAgricola = registrarTecAgricolaV2(webConfig, tecnicoAgricola);
                break;
            default:
                throw new ExceptionValidacaoDados("E.ERP.0094.101", new Object[]{EnumConstConfigServicosTerceiros.WEB_RECEITA_AGRONOMICA.getChave()});
        }
        return serviceTecnicoAgricola.saveOrUpdate(tecnicoAgricola);
    }

    /**
     * Runs the v2 steps in a fixed order. The technician call sets codSincronizacao, which the
     * address and CREA requests read through Long.valueOf, so moving either of them first would
     * fail on a missing id. The sync date is stamped only after all steps return; if any step
     * throws, the stamp is not set.
     */
    private TecnicoAgricola registrarTecAgricolaV2(WebReceitaConfig webConfig, TecnicoAgricola tecnicoAgricola) throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaAgronomoV2 web = new WebReceitaAgronomoV2();
        tecnicoAgricola = enviarTecAgricolaV2(webConfig, tecnicoAgricola, web);
        tecnicoAgricola = enviarEnderecoV2(webConfig, tecnicoAgricola, web);
        enviarCREA(webConfig, tecnicoAgricola, web);
        tecnicoAgricola.setDataAtualizacaoSisTerc(new Date());
        tecnicoAgricola = serviceTecnicoAgricola.saveOrUpdate(tecnicoAgricola);
        return tecnicoAgricola;
    }

    /**
     * The v1 flow maps the technician, its person and its address into a single DTOAgronomo and
     * sends it in one request. There is no separate update path: every send goes through
     * inserirAgronomo. On success the returned idAgronomo becomes codSincronizacao and the sync
     * date is set to now, but the record is not saved here; registrarAtualizar does that.
     */
    private TecnicoAgricola registrarTecAgricola(WebReceitaConfig webConfig, TecnicoAgricola tecnicoAgricola) throws ExceptionValidacaoDados, ExceptionIO {
        // Already synchronized since the last local change (or with no local change date): nothing to send
        if ((tecnicoAgricola.getDataAtualizacaoSisTerc() != null)
                && (tecnicoAgricola.getDataAtualizacao() == null
                || tecnicoAgricola.getDataAtualizacaoSisTerc().equals(tecnicoAgricola.getDataAtualizacao())
                || (tecnicoAgricola.getDataAtualizacaoSisTerc().after(tecnicoAgricola.getDataAtualizacao())))) {
            return tecnicoAgricola;
        }
        DTOAgronomo agro = new DTOAgronomo();
        agro.setArtPrimaria(tecnicoAgricola.getArtPrimaria());
        agro.setArtSecundaria(tecnicoAgricola.getArtSecundaria());
        // Activity comes from the person's ativo flag compared with the ATIVO status value; any
        // other value sends false.
        if (ToolMethods.isEquals(tecnicoAgricola.getPessoa().getAtivo(), EnumConstStatusObjeto.ATIVO.getValue())) {
            agro.setAtivo(Boolean.TRUE);
        } else {
            agro.setAtivo(Boolean.FALSE);
        }
        // Only a buscarArt of exactly 1 enables ART search; 0, 2 or any other value sends false.
        if (ToolMethods.isEquals(tecnicoAgricola.getBuscarArt(), (short) 1)) {
            agro.setBuscaArt(Boolean.TRUE);
        } else {
            agro.setBuscaArt(Boolean.FALSE);
        }
        agro.setComplemento(tecnicoAgricola.getPessoa().getEndereco().getComplemento());
        // The CPF is taken from the person complement's cnpj field, the same field used as
        // inscrição in v2 and as the lookup key in consultarTecnico.
        agro.setCpf(tecnicoAgricola.getPessoa().getComplemento().getCnpj());
        agro.setCrea(tecnicoAgricola.getCrea());
        agro.setDataAtualizacao(tecnicoAgricola.getDataAtualizacao());
        agro.setDataCadastro(tecnicoAgricola.getDataCadastro());
        if (tecnicoAgricola.getFormatoReceita() != null) {
            agro.setFormatoReceita(String.valueOf(tecnicoAgricola.getFormatoReceita()));
        }
        agro.setLogin(tecnicoAgricola.getLogin());
        agro.setSenha(tecnicoAgricola.getSenha());
        agro.setLogradouro(tecnicoAgricola.getPessoa().getEndereco().getLogradouro());
        DTOAgronomo.Municipio mun = new DTOAgronomo.Municipio();
        // The municipality is identified by the city's full IBGE code parsed to an Integer, so a
        // non-numeric code raises NumberFormatException before any request is sent.
        mun.setIbge(Integer.valueOf(tecnicoAgricola.getPessoa().getEndereco().getCidade().getCodIbgeCompleto()));
        agro.setMunicipio(mun);
        agro.setNCopias(tecnicoAgricola.getNrCopias());
        agro.setNReceitasArt(tecnicoAgricola.getNrReceitasArt());
        agro.setNReceitasMes(tecnicoAgricola.getNrReceitasMes());
        agro.setNome(tecnicoAgricola.getPessoa().getNome());
        agro.setNumero(tecnicoAgricola.getPessoa().getEndereco().getNumero());
        agro.setProfissao("Agronomo");
        agro.setUltimaReceita(tecnicoAgricola.getNrUltimaReceita());
        agro.setCep(tecnicoAgricola.getPessoa().getEndereco().getCep());
        WebReceitaAgronomo web = new WebReceitaAgronomo();
        DTOAgronomoResultInsert res = web.inserirAgronomo(webConfig, agro);
        // Any status other than SUCESSO aborts with the serialized response in the message; the
        // request body is not included and is shown as ND.
        if (!ToolMethods.isEquals(res.getStatus(), EnumConstantsMentorStatus.SUCESSO)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.107", new Object[]{"Retorno: " + ToolJson.toJson(res) + "Enviado: ND"});
        }
        tecnicoAgricola.setCodSincronizacao(String.valueOf(res.getSucesso().getIdAgronomo()));
        tecnicoAgricola.setDataAtualizacaoSisTerc(new Date());
        return tecnicoAgricola;
    }

    /**
     * Sends every ART of one CREA in list order and collects the returned entities. Each entry is
     * either the saved instance from enviarART or the unchanged input when that ART was skipped.
     */
    private List enviarArt(WebReceitaConfig webConfig, TecnicoAgricolaCREA crea, WebReceitaAgronomoV2 web) throws ExceptionIO, ExceptionValidacaoDados {
        List aux = new LinkedList();
        for (TecnicoAgricolaART art : crea.getTecnicoAgrART()) {
            aux.add(enviarART(webConfig, art, crea, web));
        }
        return aux;
    }

    /**
     * For each CREA, the CREA is sent before its ARTs, since each ART request reads the CREA's
     * codSincronizacao set by enviarCrea. Each CREA's ART list is replaced by what enviarArt
     * returned. The technician's CREA list is replaced only after every CREA has gone through, so
     * an exception midway leaves that list as it was.
     */
    private void enviarCREA(WebReceitaConfig webConfig, TecnicoAgricola tecnicoAgricola, WebReceitaAgronomoV2 web) throws ExceptionIO, ExceptionValidacaoDados {
        List aux = new LinkedList();
        for (TecnicoAgricolaCREA crea : tecnicoAgricola.getTecnicoAgrCrea()) {
            aux.add(enviarCrea(webConfig, crea, tecnicoAgricola, web));
            List temp = enviarArt(webConfig, crea, web);
            crea.setTecnicoAgrART(temp);
        }
        tecnicoAgricola.setTecnicoAgrCrea(aux);
    }

    /**
     * Skips the remote call when the technician was synced at the same instant as its last local
     * change, or within 10 seconds of it by ToolDate.difBetweenDatesInSeconds; for example, a gap
     * of 4 seconds counts as synced. With a stored codSincronizacao the existing remote record is
     * updated by that id; otherwise a new one is registered. Both paths send the same fields and
     * store the returned id.
     */
    private TecnicoAgricola enviarTecAgricolaV2(WebReceitaConfig webConfig, TecnicoAgricola tecnicoAgricola, WebReceitaAgronomoV2 web) throws ExceptionIO, ExceptionValidacaoDados {
        if ((tecnicoAgricola.getDataAtualizacaoSisTerc() != null)
                && (tecnicoAgricola.getDataAtualizacaoSisTerc().equals(tecnicoAgricola.getDataAtualizacao())
                || (ToolDate.difBetweenDatesInSeconds(tecnicoAgricola.getDataAtualizacaoSisTerc(), tecnicoAgricola.getDataAtualizacao()) < 10))) {
            return tecnicoAgricola;
        }
        if (ToolMethods.isStrWithData(tecnicoAgricola.getCodSincronizacao())) {
            DTOAgronomoUpdateV2 agro = new DTOAgronomoUpdateV2();
            agro.setAtivo(ToolMethods.isAffirmative(tecnicoAgricola.getAtivo()));
            agro.setInscricao(tecnicoAgricola.getPessoa().getComplemento().getCnpj());
            agro.setNome(tecnicoAgricola.getPessoa().getNome());
            agro.setTitulo(tecnicoAgricola.getTitulo());
            agro.setId(Long.valueOf(tecnicoAgricola.getCodSincronizacao()));
            // Without a certificate configuration, an empty certificate password is sent rather
            // than null.
            if (tecnicoAgricola.getConfiguracaoCertificado() != null) {
                agro.setSenhaCertificado(tecnicoAgricola.getConfiguracaoCertificado().getSenha());
            } else {
                agro.setSenhaCertificado("");
            }
            agro.setObservacoes(ToolMethods.emptyIfNull(tecnicoAgricola.getPessoa().getObservacao()));
            DTOAgronomoUpdateResV2 res = web.atualizarAgronomo(webConfig, agro);
            tecnicoAgricola.setCodSincronizacao(String.valueOf(res.getId()));
        } else {
            DTOAgronomoV2 agro = new DTOAgronomoV2();
            agro.setAtivo(ToolMethods.isAffirmative(tecnicoAgricola.getAtivo()));
            agro.setInscricao(tecnicoAgricola.getPessoa().getComplemento().getCnpj());
            agro.setNome(tecnicoAgricola.getPessoa().getNome());
            agro.setTitulo(tecnicoAgricola.getTitulo());
            if (tecnicoAgricola.getConfiguracaoCertificado() != null) {
                agro.setSenhaCertificado(tecnicoAgricola.getConfiguracaoCertificado().getSenha());
            } else {
                agro.setSenhaCertificado("");
            }
            agro.setObservacoes(ToolMethods.emptyIfNull(tecnicoAgricola.getPessoa().getObservacao()));
            DTOAgronomoResultInsertV2 res = web.cadastrarAgronomo(webConfig, agro);
            tecnicoAgricola.setCodSincronizacao(String.valueOf(res.getId()));
        }
        // The new id is saved before the certificate check below, so a failing check still leaves
        // the remote id stored locally. The sync date is not set here; registrarTecAgricolaV2
        // stamps it after the remaining steps.
        tecnicoAgricola = serviceTecnicoAgricola.saveOrUpdate(tecnicoAgricola);
        // A certificate configuration whose tipoCertificado is anything but 0 stops the flow with
        // a validation error after the technician has been sent and saved, so the address and CREA
        // steps do not run for it.
        if ((tecnicoAgricola.getConfiguracaoCertificado() != null) && (tecnicoAgricola.getConfiguracaoCertificado().getTipoCertificado().shortValue() != 0)) {
            throw new ExceptionValidacaoDados("E.ERP.0094.106", new Object[]{tecnicoAgricola});
        }
        return tecnicoAgricola;
    }

    /**
     * Looks up an already registered technician on the v2 service by the person's cnpj field and
     * copies the remote ids onto the local technician, its CREAs and their ARTs. A null response
     * leaves every code untouched, and the record is saved in either case.
     */
    public TecnicoAgricola consultarTecnico(TecnicoAgricola vo) throws ExceptionValidacaoDados, ExceptionIO {
        WebReceitaConfig webConfig = getConf();
        WebReceitaAgronomoV2 web = new WebReceitaAgronomoV2();
        DTOAgronomoConsultatV2 res = web.consultarTecnico(webConfig, vo.getPessoa().getComplemento().getCnpj());
        if (res != null) {
            vo.setCodSincronizacao(String.valueOf(res.getId()));
            for (TecnicoAgricolaCREA crea : vo.getTecnicoAgrCrea()) {
                // The first remote CREA with an equal crea number supplies the id; a local CREA
                // with no match keeps its current codSincronizacao.
                Optional<DTOAgronomoConsultatV2.CREA> found = res.getCrea().stream().filter(i -> ToolMethods.isEquals(i.getCrea(), crea.getCrea())).findFirst();
                if (found.isPresent()) {
                    crea.setCodSincronizacao(found.get().getId().toString());
                }
                // ARTs are matched by numeroART against the single ART list of the whole response
                // rather than against the matched CREA's ARTs; the first equal number wins.
                for (TecnicoAgricolaART art : crea.getTecnicoAgrART()){
                    Optional<DTOAgronomoConsultatV2.ART> foundAr = res.getArt().stream().filter(i -> ToolMethods.isEquals(i.getNumeroART(), art.getNumeroART())).findFirst();
                    if (foundAr.isPresent()) {
                        art.setCodSincronizacao(foundAr.get().getId().toString());
                    }
                }
            }   
        }
        return serviceTecnicoAgricola.saveOrUpdate(vo);
    }

    /**
     * Sends one CREA under the same 10-second rule as the technician, with the technician's
     * codSincronizacao as owner, so the technician must have been sent first. The CREA's UF is
     * resolved to the service's state id before either request, and the update path is chosen when
     * the CREA already holds a sync code. On success the sync date is stamped, the CREA is saved
     * and the saved instance is returned.
     */
    private TecnicoAgricolaCREA enviarCrea(WebReceitaConfig webConfig, TecnicoAgricolaCREA crea, TecnicoAgricola tecnicoAgricola, WebReceitaAgronomoV2 web) throws ExceptionIO, ExceptionValidacaoDados {
        if ((crea.getDataAtualizacaoSisTerc() != null)
                && (crea.getDataAtualizacaoSisTerc().equals(crea.getDataAtualizacao()) || (ToolDate.difBetweenDatesInSeconds(crea.getDataAtualizacaoSisTerc(), crea.getDataAtualizacao()) < 10))) {
            return crea;
        }
        DTOConsultaUFResV2.UF uf = getUF(webConfig, crea.getUf());
        if (ToolMethods.isStrWithData(crea.getCodSincronizacao())) {
            DTOAgronomoCreaUpdateV2 aux = new DTOAgronomoCreaUpdateV2();
            aux.setCodigoUF(uf.getId());
            aux.setCodTecnicoAgricola(Long.valueOf(tecnicoAgricola.getCodSincronizacao()));
            aux.setCrea(crea.getCrea());
            aux.setId(Long.valueOf(crea.getCodSincronizacao()));
            aux.setEnderecoEntregaEmbalagens(crea.getEnderecoEntregaEmb());
            aux.setNrProdutosReceita(crea.getQtdProdReceita());
            aux.setNrReceitasMes(crea.getNrReceitasMes());
            aux.setObrigatorioEmissaoART(ToolMethods.isAffirmative(crea.getObrigatorioEmissaoART()));
            DTOAgronomoCreaUdpateResV2 res = web.atualizarCrea(webConfig, aux);
            crea.setCodSincronizacao(res.getId().toString());
        } else {
            DTOAgronomoCreaV2 aux = new DTOAgronomoCreaV2();
            aux.setCodigoUF(uf.getId());
            aux.setCodTecnicoAgricola(Long.valueOf(tecnicoAgricola.getCodSincronizacao()));
            aux.setCrea(crea.getCrea());
            aux.setEnderecoEntregaEmbalagens(crea.getEnderecoEntregaEmb());
            aux.setNrProdutosReceita(crea.getQtdProdReceita());
            aux.setNrReceitasMes(crea.getNrReceitasMes());
            aux.setObrigatorioEmissaoART(ToolMethods.isAffirmative(crea.getObrigatorioEmissaoART()));
            DTOAgronomoCreaResV2 res = web.cadastrarCrea(webConfig, aux);
            crea.setCodSincronizacao(res.getId().toString());
        }
        crea.setDataAtualizacaoSisTerc(new Date());
        crea = serviceTecnicoAgricolaCrea.saveOrUpdate(crea);
        return crea;
    }

    /**
     * Sends one ART under its CREA. The state comes from the CREA's UF, and the request carries
     * both the CREA's and the technician's sync codes, so both must be numeric strings set by the
     * earlier steps. The update path is chosen when the ART already holds a sync code.
     */
    private TecnicoAgricolaART enviarART(WebReceitaConfig webConfig, TecnicoAgricolaART art, TecnicoAgricolaCREA crea, WebReceitaAgronomoV2 web) throws ExceptionIO, ExceptionValidacaoDados {
        if ((art.getDataAtualizacaoSisTerc() != null)
                && (art.getDataAtualizacaoSisTerc().equals(art.getDataAtualizacao()) || (ToolDate.difBetweenDatesInSeconds(art.getDataAtualizacaoSisTerc(), art.getDataAtualizacao()) < 10))) {
            return art;
        }
        DTOConsultaUFResV2.UF uf = getUF(webConfig, crea.getUf());
        if (ToolMethods.isStrWithData(art.getCodSincronizacao())) {
            DTOAgronomoARTUpdateV2 aux = new DTOAgronomoARTUpdateV2();
            aux.setEstado(uf.getId());
            aux.setDataFinal(art.getDataFim());
            aux.setDataInicial(art.getDataIn());
            aux.setNrReceitaInicial(art.getNrReceitaIn());
            aux.setNrReceitaFinal(art.getNrReceitaFim());
            // The recipe count is the inclusive size of the range: initial 100 and final 149 give
            // 149 - 100 + 1 = 50. A final below the initial, such as 10 to 5, gives -4, which is
            // clamped to 0 below.
            aux.setQuantidadeReceita(art.getNrReceitaFim() - art.getNrReceitaIn() + 1);
            if (aux.getQuantidadeReceita() < 0) {
                aux.setQuantidadeReceita(0L);
            }
            aux.setNumeroART(art.getNumeroART());
            // A blank serie is left unset; a non-numeric one raises NumberFormatException.
            if (ToolMethods.isStrWithData(art.getSerie())) {
                aux.setSerie(Integer.valueOf(art.getSerie()));
            }
            aux.setId(Long.valueOf(art.getCodSincronizacao()));
            aux.setSituacao(ToolMethods.isAffirmative(art.getAtivo()));
            aux.setUltimaReceita(art.getNrUltimaReceita());
            aux.setCrea(Long.valueOf(crea.getCodSincronizacao()));
            aux.setCodTecAgricola(Long.valueOf(crea.getTecnicoAgricola().getCodSincronizacao()));
            // The ART type maps to "S" for sequential numbering and "I" for numbering by interval;
            // any other type leaves tipoArtTrt unset.
            if (ToolMethods.isEquals(art.getTipoArtTrt(), EnumConstTipoART.NUMERO_SEQUENCIAL.getEnumId())) {
                aux.setTipoArtTrt("S");
            } else if (ToolMethods.isEquals(art.getTipoArtTrt(), EnumConstTipoART.NUMERO_POR_INTERVALO.getEnumId())) {
                aux.setTipoArtTrt("I");
            }
            DTOAgronomoARTResV2 res = web.atualizarART(webConfig, aux);
            art.setCodSincronizacao(res.getId().toString());
        } else {
            DTOAgronomoARTV2 aux = new DTOAgronomoARTV2();
            aux.setEstado(uf.getId());
            aux.setDataFinal(art.getDataFim());
            aux.setDataInicial(art.getDataIn());
            aux.setNrReceitaInicial(art.getNrReceitaIn());
            aux.setNrReceitaFinal(art.getNrReceitaFim());
            aux.setQuantidadeReceita(art.getNrReceitaFim() - art.getNrReceitaIn() + 1);
            if (aux.getQuantidadeReceita() < 0) {
                aux.setQuantidadeReceita(0L);
            }
            aux.setNumeroART(art.getNumeroART());
            if (ToolMethods.isStrWithData(art.getSerie())) {
                aux.setSerie(Integer.valueOf(art.getSerie()));
            }
            aux.setSituacao(ToolMethods.isAffirmative(art.getAtivo()));
            aux.setUltimaReceita(art.getNrUltimaReceita());
            aux.setCrea(Long.valueOf(crea.getCodSincronizacao()));
            aux.setCodTecAgricola(Long.valueOf(crea.getTecnicoAgricola().getCodSincronizacao()));
            if (ToolMethods.isEquals(art.getTipoArtTrt(), EnumConstTipoART.NUMERO_SEQUENCIAL.getEnumId())) {
                aux.setTipoArtTrt("S");
            } else if (ToolMethods.isEquals(art.getTipoArtTrt(), EnumConstTipoART.NUMERO_POR_INTERVALO.getEnumId())) {
                aux.setTipoArtTrt("I");
            }
            DTOAgronomoARTResV2 res = web.cadastrarART(webConfig, aux);
            art.setCodSincronizacao(res.getId().toString());
        }
        // The sync date is stamped only after the remote call returns, so an ART whose call throws
        // keeps its previous date.
        art.setDataAtualizacaoSisTerc(new Date());
        return serviceTecnicoAgricolaART.saveOrUpdate(art);
    }

    /**
     * Queries the service for the state by its IBGE code and returns the first result; an empty
     * result list raises a validation error carrying the local UF.
     */
    private DTOConsultaUFResV2.UF getUF(WebReceitaConfig webConfig, UnidadeFederativa uf) throws ExceptionIO, ExceptionValidacaoDados {
        DTOConsultaUFResV2 res = new WebReceitaOutrosV2().getUF(webConfig, uf.getCodIbge());
        if (res.getResults().size() > 0) {
            return res.getResults().get(0);
        }
        throw new ExceptionValidacaoDados("E.ERP.0094.105", new Object[]{uf});
    }

    /**
     * Sends the person's address, linked through the technician's codSincronizacao, and keeps the
     * address's remote id in codSincronizacao2, separate from the technician id. The city is
     * resolved first, so a missing city aborts even when the address would otherwise be skipped.
     */
    private TecnicoAgricola enviarEnderecoV2(WebReceitaConfig webConfig, TecnicoAgricola tecnicoAgricola, WebReceitaAgronomoV2 web) throws ExceptionIO, ExceptionValidacaoDados {
        Endereco e = tecnicoAgricola.getPessoa().getEndereco();
        DTOConsultaCidadeResV2 cid = new WebReceitaOutrosV2().getCidade(webConfig, e.getCidade().getCodIbgeCompleto());
        if ((cid == null) || (cid.getResults() == null || cid.getResults().isEmpty())) {
            throw new ExceptionValidacaoDados("E.ERP.0094.104", new Object[]{e.getCidade()});
        }
        DTOConsultaCidadeResV2.Cidade c = cid.getResults().get(0);
        // The address counts as synced when the technician's sync date equals the address's own
        // change date or is within 10 seconds of it.
        if ((tecnicoAgricola.getDataAtualizacaoSisTerc() != null)
                && (tecnicoAgricola.getDataAtualizacaoSisTerc().equals(e.getDataAtualizacao())
                || (ToolDate.difBetweenDatesInSeconds(tecnicoAgricola.getDataAtualizacaoSisTerc(), tecnicoAgricola.getPessoa().getEndereco().getDataAtualizacao()) < 10))) {
            return tecnicoAgricola;
        }
        // An existing codSincronizacao2 selects the update request addressed by that id; otherwise
        // a new address is registered. Latitude and longitude are always sent empty, and the
        // address's observacao is sent as localidade.
        if (ToolMethods.isStrWithData(tecnicoAgricola.getCodSincronizacao2())) {
            DTOEnderecoV2 end = new DTOEnderecoV2();
            end.setBairro(ToolMethods.emptyIfNull(e.getBairro()));
            end.setCep(ToolMethods.emptyIfNull(e.getCep()));
            end.setCidade(c.getId());
            end.setComplemento(ToolMethods.emptyIfNull(e.getComplemento()));
            end.setEndereco(ToolMethods.emptyIfNull(e.getLogradouro()));
            end.setIdAgentePessoa(Long.valueOf(tecnicoAgricola.getCodSincronizacao()));
            end.setLocalidade(ToolMethods.emptyIfNull(e.getObservacao()));
            end.setNumero(ToolMethods.emptyIfNull(e.getNumero()));
            end.setLatitude("");
            end.setLongitude("");
            DTOEnderecoResV2 res = new WebReceitaOutrosV2().atualizarEndereco(webConfig, tecnicoAgricola.getCodSincronizacao2(), end);
            tecnicoAgricola.setCodSincronizacao2(String.valueOf(res.getId()));
        } else {
            DTOEnderecoV2 end = new DTOEnderecoV2();
            end.setBairro(ToolMethods.emptyIfNull(e.getBairro()));
            end.setCep(ToolMethods.emptyIfNull(e.getCep()));
            end.setCidade(c.getId());
            end.setComplemento(ToolMethods.emptyIfNull(e.getComplemento()));
            end.setEndereco(ToolMethods.emptyIfNull(e.getLogradouro()));
            end.setIdAgentePessoa(Long.valueOf(tecnicoAgricola.getCodSincronizacao()));
            end.setLocalidade(ToolMethods.emptyIfNull(e.getObservacao()));
            end.setNumero(ToolMethods.emptyIfNull(e.getNumero()));
            end.setLatitude("");
            end.setLongitude("");
            DTOEnderecoResV2 res = new WebReceitaOutrosV2().cadastrarEndereco(webConfig, end);
            tecnicoAgricola.setCodSincronizacao2(String.valueOf(res.getId()));
        }
        // Only the person is saved here, not the technician; the new codSincronizacao2 is
        // persisted by the save in registrarTecAgricolaV2.
        tecnicoAgricola.setPessoa(servicePessoa.saveOrUpdate(tecnicoAgricola.getPessoa()));
        return tecnicoAgricola;
    }

}
