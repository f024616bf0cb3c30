/*
 * Service layer for Pessoa, where most lookups pass straight through to DaoPessoaImpl. Saving an
 * existing Pessoa first records field-level change logs, and turning a Pessoa inactive is refused
 * while active representatives, clients or suppliers point at it. beforeSaveEntity normalises
 * complement data and child back-references. A second saveOrUpdate merges emails and phones from a
 * user DTO into the entity before the generic save, and avisarUsuarioCpfDuplicado consults a
 * stored validation option to decide whether a duplicate document should only raise a warning.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import com.fenrevio.basementor.constants.enums.validacao.EnumValidacaoTipo;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.LogPessoa;
import com.fenrevio.basementor.model.vo.OpcoesValidacao;
import com.fenrevio.basementor.model.vo.OpcoesValidacaoItem;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TelefonePessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoPessoaImpl;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoInfoPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.logpessoa.ServiceLogPessoaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesvalidacao.ServiceOpcoesValidacaoImpl;
import com.fenrevio.basementorservice.service.impl.representante.ServiceRepresentanteImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePessoa;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.usuariobasico.web.DTOUsuarioBasicoSimple;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePessoaImpl extends ServiceGenericEntityImpl<Pessoa, Long, DaoPessoaImpl> implements ServicePessoa {

    HelperPessoa helperPessoa;
    ServiceLogPessoaImpl serviceLogPessoaImpl;
    ServiceRepresentanteImpl serviceRepresentanteImpl;
    ServiceFornecedorImpl serviceFornecedorImpl;
    ServiceClienteImpl serviceClienteImpl;
    ServiceOpcoesValidacaoImpl serviceOpcoesValidacao;

    @Autowired
    public ServicePessoaImpl(DaoPessoaImpl genericDao,
                             HelperPessoa helperPessoa,
                             ServiceLogPessoaImpl serviceLogPessoaImpl,
                             ServiceRepresentanteImpl serviceRepresentanteImpl,
                             ServiceFornecedorImpl serviceFornecedorImpl,
                             ServiceClienteImpl serviceClienteImpl,
                             ServiceOpcoesValidacaoImpl serviceOpcoesValidacao) {
        super(genericDao);
        this.helperPessoa = helperPessoa;
        this.serviceLogPessoaImpl = serviceLogPessoaImpl;
        this.serviceClienteImpl = serviceClienteImpl;
        this.serviceFornecedorImpl = serviceFornecedorImpl;
        this.serviceRepresentanteImpl = serviceRepresentanteImpl;
        this.serviceOpcoesValidacao = serviceOpcoesValidacao;
    }

    @Override
    public Pessoa getByCPFCNPJ(String cpfCnpj) {
        return getGenericDao().getByCPFCNPJ(cpfCnpj);
    }

    @Override
    public Pessoa getByCPFCNPJAtiva(String cpfCnpj) {
        return getGenericDao().getByCPFCNPJAtiva(cpfCnpj);
    }

    @Override
    public Pessoa getByCPFCNPJInativa(String cpfCnpj) {
        return getGenericDao().getByCPFCNPJInativa(cpfCnpj);
    }

    @Override
    public Pessoa get(String inscEst, String cpfCnpj) {
        return getGenericDao().get(inscEst, cpfCnpj);
    }

    @Override
    public GenericMapValues<GenMapResumoInfoPessoa> getEstatisticasFinanceiras(Long idPessoa) {
        return getDao().getEstatisticasFinanceiras(idPessoa);
    }

    @Override
    public List<Pessoa> getListCPFCNPJAtiva(String cpfCnpj) {
        return getGenericDao().getListCPFCNPJAtiva(cpfCnpj);
    }

    @Override
    public Pessoa saveOrUpdateOnly(Pessoa entity) {
        // Runs only for an entity that already has an identifier: it loads the stored version,
        // asks the helper for the differences as LogPessoa rows, saves them, and then runs the
        // link check, which can still throw after the logs are saved.
        if (TMethods.isWithData(entity.getIdentificador())) {
            Pessoa old = get(entity.getIdentificador());
            List<LogPessoa> logs = helperPessoa.avaliaMudancasPessoa(entity, old);
            serviceLogPessoaImpl.saveOrUpdate(logs);
            verificarCadastrosVincAtivos(entity);
        }
        return super.saveOrUpdateOnly(entity);
    }

    private void verificarCadastrosVincAtivos(Pessoa vo) {
        // Returns at once for an active Pessoa, so only a deactivation is checked; all three
        // lookups run before any test, and the first non-empty list decides the error in the order
        // representative, client, supplier, e.g. a client plus a supplier yields E.ERP.0047.001.
        if (TMethods.isAffirmative(vo.getAtivo())) return;
        List<Representante> rep = this.serviceRepresentanteImpl.get(vo, (short) 1);
        List<Cliente> cli = this.serviceClienteImpl.get(vo, (short) 1);
        List<Fornecedor> forn = this.serviceFornecedorImpl.get(vo, (short) 1);
        if (!rep.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0047.003", new Object[]{vo}));
        }
        if (!cli.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0047.001", new Object[]{vo}));
        }
        if (!forn.isEmpty()) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0047.002", new Object[]{vo}));
        }
    }

    public Pessoa getByInscricaoEstadualUf(String inscEst, String uf) {
        return getGenericDao().getByInscricaoEstadualUf(inscEst, uf);
    }

    /**
     * getOrThrow may raise ExceptionObjNotFound for an unknown id; a person already tied to a
     * representative is refused with E.ERP.0072.003, otherwise the helper's validation result is
     * returned.
     */
    public Pessoa findPessoaToVincRepresentante(Long idPessoa) throws ExceptionObjNotFound, ExceptionInvalidData {
        Pessoa vo = getOrThrow(idPessoa);
        if (isNotNull(serviceRepresentanteImpl.findByIdPessoa(idPessoa))) {
            throw new ExceptionInvalidData("E.ERP.0072.003");
        }
        return helperPessoa.validarPessoa(vo);
    }

    @Override
    public Pessoa beforeSaveEntity(Pessoa vo) {

        // Points every email and extra phone back at the complement that owns it, so children
        // added without that link are attached before saving.
        for (EmailPessoa e : vo.getComplemento().getEmails()) {
            e.setComplemento(vo.getComplemento());
        }
        for (TelefonePessoa t : vo.getComplemento().getOutrosTelefones()) {
            t.setComplemento(vo.getComplemento());
        }

        if (vo.getComplemento() != null) {
            // The stored document is replaced by the helper's normalised form, the state
            // registration keeps only digits, and the foreign-person flag is recomputed from the
            // whole Pessoa on every save.
            vo.getComplemento().setCnpj(helperPessoa.getCnpjCpfComZeros(vo.getComplemento().getCnpj()));
            vo.getComplemento().setInscEst(ToolString.onlyNumbers(vo.getComplemento().getInscEst()));

            vo.getComplemento().setPessoaEstrangeira(helperPessoa.build(vo).isEstrangeira().getValue());

        }
        return vo;
    }


    public Boolean avisarUsuarioCpfDuplicado(String cpfCnpj) {

        // A null or empty document returns false without any lookup.
        if (!isStrWithData(cpfCnpj)) return false;

        cpfCnpj = ToolString.refina(cpfCnpj);
        OpcoesValidacao opcoesValidacao = serviceOpcoesValidacao.getFirst();
        OpcoesValidacaoItem validarCpfCnpj = serviceOpcoesValidacao.getItem(opcoesValidacao, "V.ERP.0047.001");
        // Returns true only when option V.ERP.0047.001 exists, its type is APENAS_AVISAR, and some
        // Pessoa, active or not, has the refined document; any other validation type gives false
        // here.
        if (isNotNull(validarCpfCnpj) && isEquals(
                EnumValidacaoTipo.get(validarCpfCnpj.getTipoValidacao()),
                EnumValidacaoTipo.APENAS_AVISAR
        )) {
            Pessoa aux = getGenericDao().getByCPFCNPJ(cpfCnpj);
            if (isNotNull(aux)) {
                return true;
            }
        }

        return false;
    }

    public Pessoa getByCnpjInscricaoEstadualAtiva(String cnpjCpf, String ie) {
        return this.getDao().getByCnpjInscricaoEstadualAtiva(cnpjCpf, ie);
    }

    public List<String> getCnpjPessoasAtivos(){
        return this.getDao().getCnpjPessoasAtivos();
    }

    /**
     * Splits the stored document: the first seven characters become the work-card number and the
     * last four its series, e.g. "12345678901" gives "1234567" and "8901"; a document under seven
     * characters makes substring throw.
     */
    public HashMap preencherCartiraComCpf(Long idPessoa) throws ExceptionObjNotFound {
        Pessoa pessoa = this.getOrThrow(idPessoa);
        String cpf = pessoa.getComplemento().getCnpj();
        HashMap map = new HashMap();
        map.put("carteiraProfissional", cpf.substring(0, 7));
        map.put("serieCarteiraProfissional", cpf.substring(cpf.length() - 4));
        return map;
    }

    /**
     * Copies the main email and site from the DTO, then matches each DTO email and phone to an
     * existing child by identifier, updating it or appending a new one; children absent from the
     * DTO are left in place, never removed.
     */
    public Pessoa saveOrUpdate(DTOUsuarioBasicoSimple.DTOPessoaRes pRes, Pessoa pessoa){
        Complemento c = pessoa.getComplemento();
        c.setEmailPrincipal(pRes.getComplemento().getEmailPrincipal());
        c.setSite(pRes.getComplemento().getSite());
        for(DTOUsuarioBasicoSimple.DTOEmailRes em : pRes.getComplemento().getEmails()){
            Optional<EmailPessoa> found = c.getEmails().stream().filter(i -> isEquals(i.getIdentificador(), em.getIdentificador())).findFirst();
            EmailPessoa e;
            if(found.isPresent()) {
                e = found.get();
            } else {
                e = new EmailPessoa();
                c.getEmails().add(e);
            }
            e.setAtivo(em.getAtivo());
            e.setDescricao(em.getDescricao());
            e.setEmail(em.getEmail());
            e.setEnviarDadosCotacao(em.getEnviarDadosCotacao());
            e.setEnviarDadosCte(em.getEnviarDadosCte());
            e.setEnviarDadosFinanceiro(em.getEnviarDadosFinanceiro());
            e.setEnviarDadosMdfe(em.getEnviarDadosMdfe());
            e.setEnviarDadosNfe(em.getEnviarDadosNfe());
            e.setEnviarDadosRelacionamento(em.getEnviarDadosRelacionamento());
            e.setComplemento(c);
        }

        // For phones only the description and number are copied, unlike emails, which also take
        // status and the send flags.
        for(DTOUsuarioBasicoSimple.DTOTelefoneRes em : pRes.getComplemento().getOutrosTelefones()){
            Optional<TelefonePessoa> found = c.getOutrosTelefones().stream().filter(i -> isEquals(i.getIdentificador(), em.getIdentificador())).findFirst();
            TelefonePessoa e;
            if(found.isPresent()) {
                e = found.get();
            } else {
                e = new TelefonePessoa();
                c.getOutrosTelefones().add(e);
            }
            e.setDescricao(em.getDescricao());
            e.setTelefone(em.getTelefone());
            e.setComplemento(c);
        }

        return this.saveOrUpdate(pessoa);


    }
}
