/*
 * Gathers operations on a person record (Pessoa). build stores the person in a ThreadLocal, and
 * the phone, distance, coordinate, active e-mail and foreign-status methods read it back with get,
 * while the other methods take the person as an argument. It creates blank persons and fills them
 * from a registry lookup. It compares an edited person with its previous state to produce one
 * LogPessoa per changed fiscal field. It also validates persons and normalises e-mail lists and
 * CPF/CNPJ digits. Distance and coordinates are delegated to HelperEndereco, which is built around
 * the company's own address.
 */
package com.fenrevio.basementorservice.helpers.impl.pessoa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoa;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import com.fenrevio.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpLogPessoa;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.Complemento;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.LogPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.endereco.HelperEndereco;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.cnae.ServiceCnaeImpl;
import com.fenrevio.basementorservice.service.impl.logpessoa.ServiceLogPessoaImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.googlelocations.model.GoogleGeographicPosition;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.others.email.ValidateEmail;
import com.fenrevio.touchvomodel.vo.consultacadastropessoa.web.DTOConsultaCadastroPessoa;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperPessoa implements AbstractHelper<Pessoa> {

    /**
     * Per-thread slot for the current person, so the singleton bean can serve concurrent callers;
     * it is set by build.
     */
    private final ThreadLocal<Pessoa> pessoa = new ThreadLocal<>();

    @Autowired
    private HelperEndereco helperEndereco;

    @Autowired
    ServiceLogPessoaImpl serviceLogPessoaImpl;

    @Autowired
    ServiceCidadeImpl serviceCidadeImpl;

    @Autowired
    ServiceCnaeImpl serviceCnaeImpl;

    @Override
    public Pessoa get() {
        return this.pessoa.get();
    }

    @Override
    public HelperPessoa build(Pessoa object) {
        this.pessoa.set(object);
        return this;
    }

    /**
     * Returns the first phone with text, checked in this order: fone1, fone2, cel1, cel2. Returns
     * null when none has text. The person's complemento must be non-null.
     */
    public String getTelefonePrincipal() {
        Pessoa pessoa = this.pessoa.get();
        if (ToolMethods.isStrWithData(pessoa.getComplemento().getFone1())) {
            return pessoa.getComplemento().getFone1();
        }
        if (ToolMethods.isStrWithData(pessoa.getComplemento().getFone2())) {
            return pessoa.getComplemento().getFone2();
        }
        if (ToolMethods.isStrWithData(pessoa.getComplemento().getCel1())) {
            return pessoa.getComplemento().getCel1();
        }
        if (ToolMethods.isStrWithData(pessoa.getComplemento().getCel2())) {
            return pessoa.getComplemento().getCel2();
        }
        return null;
    }

    /**
     * HelperEndereco is built on the company's address, so the stored value is the distance from
     * the company to this person's address. The value is stored as returned, which may include
     * null.
     */
    public void calcularDistancia(Empresa emp) throws ExceptionBase {
        Pessoa pessoa = this.pessoa.get();
        Double distancia = helperEndereco.build(emp.getPessoa().getEndereco())
                .getDistancia(emp, pessoa.getEndereco());
        pessoa.setDistanciaKm(distancia);
    }

    /**
     * When no position is found, latitude and longitude keep their previous values.
     */
    public void calcularPontosGeograficos(Empresa emp) throws ExceptionBase {
        Pessoa pessoa = this.pessoa.get();
        Endereco end = pessoa.getEndereco();
        GoogleGeographicPosition pos
                = helperEndereco.build(emp.getPessoa().getEndereco())
                .getPontosGeograficos(emp, end);
        if (pos != null) {
            pessoa.setLatitude(pos.getLongLat().getLatitude());
            pessoa.setLongitude(pos.getLongLat().getLongitude());
        }
    }

    /**
     * Looks up a log already recorded for the same person, field type and date (today with the
     * time removed) and refills it. A field changed twice on the same day therefore updates one
     * log instead of adding another. Every call here passes the same person for both p and pessoa.
     */
    private void buildLogPessoa(Pessoa p, EnumConstSpedFiscalTpLogPessoa tipo, String oldValue, Pessoa pessoa, List logs) {

        Date dataAlteracao = TDate.dataSemHora(new Date());
        LogPessoa log = serviceLogPessoaImpl.getLog(p, tipo, dataAlteracao);
        if (log == null) {
            log = new LogPessoa();
        }

        log.setCodCampo(tipo.getValue());
        log.setConteudoAnterior(oldValue);
        log.setDataAlteracao(dataAlteracao);
        log.setPessoa(pessoa);
        logs.add(log);
    }

    /**
     * Fills pes (a new one when null) with a SEFAZ registry lookup (consulta cadastro) result, as
     * SCCadastraPessoaConsultaImpl does for the other person lookups: texts cut to the column
     * lengths, CPF/CNPJ and state registration kept as digits only, city by IBGE code and CNAE by
     * code. Nothing is saved here.
     */
    public Pessoa atualizaCriaNovaPessoa(Pessoa pes, DTOConsultaCadastroPessoa.SitCadRet sel) {
        if (pes == null) {
            pes = getNew();
        }
        pes.setNome(ToolString.cut(sel.getNome(), 60));
        pes.setNomeFantasia(ToolString.cut(sel.getNomeFantasia(), 60));
        pes.getEndereco().setBairro(ToolString.cut(sel.getBairro(), 60));
        pes.getEndereco().setCep(ToolString.cut(sel.getCep(), 9));
        pes.getEndereco().setComplemento(ToolString.cut(sel.getComplemento(), 60));
        pes.getEndereco().setLogradouro(ToolString.cut(sel.getLogradouro(), 60));
        pes.getEndereco().setNumero(ToolString.cut(sel.getNumero(), 10));
        pes.getEndereco().setCidade(serviceCidadeImpl.getByCodigoIBGECompleto(sel.getCodigoMunicipio()));
        pes.getComplemento().setCnae(serviceCnaeImpl.getByCodigo(sel.getCnae()));
        pes.getComplemento().setCnpj(ToolString.onlyNumbers(sel.getCnpj() != null ? sel.getCnpj() : sel.getCpf()));
        pes.getComplemento().setInscEst(ToolString.onlyNumbers(sel.getInscEst()));
        pes.getComplemento().setAtivo(pes.getAtivo());
        return pes;
    }

    /**
     * Sets both dates to now and the status to active, and attaches an empty address and
     * complement. Callers such as atualizaCriaNovaPessoa can then dereference those without null
     * checks.
     */
    public Pessoa getNew() {
        Pessoa pes = new Pessoa();
        pes.setDataCadastro(new Date());
        pes.setAtivo(EnumConstStatusObjeto.ATIVO.getValue());
        pes.setDataInicioRelacionamento(new Date());
        pes.setEndereco(new Endereco());
        pes.setComplemento(new Complemento());

        return pes;
    }

    /**
     * Returns no logs when the edited person has no CPF/CNPJ text. Texts are compared ignoring
     * case, and each log keeps the old value. Each call to buildLogPessoa adds one entry to the
     * list it is given.
     */
    public List<LogPessoa> avaliaMudancasPessoa(Pessoa pessoa, Pessoa old) {
        List logs = new ArrayList();
        if (!TMethods.isStrWithData(pessoa.getComplemento().getCnpj())) {
            return logs;
        }
        if (!TMethods.isEqualsIgnoreCase(pessoa.getNome(), old.getNome())) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.NOME_PESSOA, old.getNome(), pessoa, logs);
        }
        // Country is compared only when both versions have a city, and each city must have a UF
        // with a country.
        if (pessoa.getEndereco().getCidade() != null && old.getEndereco().getCidade() != null) {
            if (!TMethods.isEqualsIgnoreCase(pessoa.getEndereco().getCidade().getUf().getPais().getCodIbge(), old.getEndereco().getCidade().getUf().getPais().getCodIbge())) {
                buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.COD_PAIS, old.getEndereco().getCidade().getUf().getPais().getCodIbge(), pessoa, logs);
            }
        }

        // The two CPF/CNPJ checks differ only in the old value's digit count, so at most one of
        // them logs. More than 11 digits logs as CNPJ, and 11 or fewer logs as CPF: an old value
        // of "123.456.789-01" has 11 digits and gives CPF. An old null value logs neither.
        if (!TMethods.isEqualsIgnoreCase(TString.onlyNumbers(pessoa.getComplemento().getCnpj()), TString.onlyNumbers(old.getComplemento().getCnpj())) && old.getComplemento().getCnpj() != null && TString.onlyNumbers(old.getComplemento().getCnpj()).length() > 11) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.CNPJ, old.getComplemento().getCnpj(), pessoa, logs);
        }

        if (!TMethods.isEqualsIgnoreCase(TString.onlyNumbers(pessoa.getComplemento().getCnpj()), TString.onlyNumbers(old.getComplemento().getCnpj())) && old.getComplemento().getCnpj() != null && TString.onlyNumbers(old.getComplemento().getCnpj()).length() <= 11) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.CPF, old.getComplemento().getCnpj(), pessoa, logs);
        }

        if (pessoa.getEndereco().getCidade() != null && old.getEndereco().getCidade() != null) {
            // City is compared by the digits of its full IBGE code, and only when both versions
            // have a city.
            if (!TMethods.isEqualsIgnoreCase(TString.onlyNumbers(pessoa.getEndereco().getCidade().getCodIbgeCompleto()), TString.onlyNumbers(old.getEndereco().getCidade().getCodIbgeCompleto()))) {
                buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.COD_MUNICIPIO, old.getEndereco().getCidade().getCodIbgeCompleto(), pessoa, logs);
            }
        }

        // SUFRAMA is compared by digits only, so a change in punctuation alone is not logged.
        if (!TMethods.isEqualsIgnoreCase(TString.onlyNumbers(pessoa.getComplemento().getSuframa()), TString.onlyNumbers(old.getComplemento().getSuframa()))) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.SUFRAMA, old.getComplemento().getSuframa(), pessoa, logs);
        }

        if (!TMethods.isEqualsIgnoreCase(pessoa.getEndereco().getLogradouro(), old.getEndereco().getLogradouro())) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.ENDERECO, old.getEndereco().getLogradouro(), pessoa, logs);
        }

        if (!TMethods.isEqualsIgnoreCase(pessoa.getEndereco().getNumero(), old.getEndereco().getNumero())) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.NUMERO, old.getEndereco().getNumero(), pessoa, logs);
        }

        if (!TMethods.isEqualsIgnoreCase(pessoa.getEndereco().getComplemento(), old.getEndereco().getComplemento())) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.COMPLEMENTO, old.getEndereco().getComplemento(), pessoa, logs);
        }

        if (!TMethods.isEqualsIgnoreCase(pessoa.getEndereco().getBairro(), old.getEndereco().getBairro())) {
            buildLogPessoa(pessoa, EnumConstSpedFiscalTpLogPessoa.BAIRRO, old.getEndereco().getBairro(), pessoa, logs);
        }

        return logs;
    }

    /**
     * Keeps, in list order, only e-mails that are marked active and have text.
     */
    public List<String> getEmailsAtivos() {
        Pessoa pessoa = this.pessoa.get();
        List<String> emails = new LinkedList<>();
        for (EmailPessoa em : pessoa.getComplemento().getEmails()) {
            if (TMethods.isAffirmative(em.getAtivo()) &&
                    TMethods.isStrWithData(em.getEmail()))
                emails.add(em.getEmail());
        }
        return emails;
    }

    public String getEmailsAtivosStr() {
        List<String> emails = getEmailsAtivos();
        return ToolString.asString(emails, ";");
    }

    /**
     * Checks run in order: null person, inactive status, foreign UF EX (accepted with no further
     * checks), non-primary person type, then a missing CPF/CNPJ. Each failure throws its own
     * message code. A non-foreign person needs an address with a city and UF.
     */
    public Pessoa validarPessoa(Pessoa p) throws ExceptionInvalidData {
        if (ToolMethods.isNull(p)) {
            throw new ExceptionInvalidData("E.ERP.0047.004");
        }
        if (!ToolMethods.isAffirmative(p.getAtivo())) {
            throw new ExceptionInvalidData("E.ERP.0047.007");
        }
        if (ToolMethods.isEquals(p.getEndereco().getCidade().getUf().getSigla(), EnumConstUF.EX.getValue())) {
            return p;
        }
        if (!ToolMethods.isEquals(p.getTipoPessoa(), EnumConstTipoPessoa.PESSOA_PRIMARIA.getEnumId())) {
            throw new ExceptionInvalidData("E.ERP.0047.006");
        }
        if (!ToolMethods.isStrWithData(p.getComplemento().getCnpj())) {
            throw new ExceptionInvalidData("E.ERP.0047.005");
        }
        return p;
    }

    /**
     * Looks for an existing e-mail ignoring case and returns it when found. Otherwise it creates
     * an active one, links it to the person's complement and appends it to that complement's list.
     */
    public EmailPessoa getNovo(String email, Pessoa pessoa) {
        Optional<EmailPessoa> found = pessoa.getComplemento().getEmails().stream().filter(i -> ToolMethods.isEqualsIgnoreCase(email, i.getEmail())).findFirst();
        if (found.isPresent()) {
            return found.get();
        } else {
            EmailPessoa em = getNovo(email);
            em.setComplemento(pessoa.getComplemento());
            em.getComplemento().getEmails().add(em);
            return em;
        }
    }

    public EmailPessoa getNovo(String email) {
        EmailPessoa em = new EmailPessoa();
        em.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
        em.setEmail(email);
        return em;
    }

    /**
     * Only a trimmed length of exactly 14 counts as a legal entity: "12345678000190" gives
     * JURIDICA, while null or an 11-digit CPF gives FISICA.
     */
    public Short getPessoaFisicaJuridica(String cnpj) {
        if (cnpj == null || cnpj.trim().length() != 14) {
            return EnumConstTipoPessoaComplementar.FISICA.getEnumId();
        }
        return EnumConstTipoPessoaComplementar.JURIDICA.getEnumId();
    }

    /**
     * Each valid e-mail is linked to the complement and copied into its description, cut to 100
     * characters. The e-mail itself is cut to 300 characters, null send flags become 0 and its
     * status follows the person's. Each invalid e-mail that has an identificador is kept but
     * deactivated, and one without it is removed from the list.
     */
    public void analisaEmailsValidos(Pessoa pessoa) {
        Complemento c = pessoa.getComplemento();
        for (int i = 0; i < c.getEmails().size(); i++) {
            EmailPessoa em = c.getEmails().get(i);
            if (ValidateEmail.isValid(em.getEmail())) {
                em.setComplemento(c);
                em.setDescricao(em.getEmail());
                em.setDescricao(em.getEmail());
                if (em.getDescricao() != null && em.getDescricao().length() > 100) {
                    em.setDescricao(em.getDescricao().substring(0, 100));
                }
                if (em.getEmail() != null && em.getEmail().length() > 300) {
                    em.setEmail(em.getEmail().substring(0, 300));
                }
                if (em.getEnviarDadosCotacao() == null) {
                    em.setEnviarDadosCotacao((short) 0);
                }
                if (em.getEnviarDadosCte() == null) {
                    em.setEnviarDadosCte((short) 0);
                }
                if (em.getEnviarDadosNfe() == null) {
                    em.setEnviarDadosNfe((short) 0);
                }
                if (em.getEnviarDadosRelacionamento() == null) {
                    em.setEnviarDadosRelacionamento((short) 0);
                }
                em.setAtivo(pessoa.getAtivo());
            } else {
                if (ToolMethods.isWithData(em.getIdentificador())) {
                    em.setAtivo(EnumConstantsMentorSimNao.NAO.getValue());
                } else {
                    c.getEmails().remove(i);
                    // the next e-mail has shifted into position i
                    i--;
                }
            }
        }
    }

    /**
     * Under 11 characters, the value keeps only digits and is left-padded to 11: "1234567" becomes
     * "00001234567". At exactly 11 characters it keeps only digits. Longer values are padded to 14
     * as given, without stripping non-digits. Null or blank input is returned unchanged.
     */
    public String getCnpjCpfComZeros(String cnpj) {
        if (!ToolMethods.isStrWithData(cnpj)) {
            return cnpj;
        }
        if (cnpj.length() < 11) {
            cnpj = ToolString.onlyNumbers(cnpj);
            return ToolString.completaZerosEsquerda(cnpj, 11);
        } else {
            if (cnpj.length() == 11) {
                cnpj = ToolString.onlyNumbers(cnpj);
                return cnpj;
            }
        }
        return ToolString.completaZerosEsquerda(cnpj, 14);
    }

    /**
     * Returns SIM only when the city's UF acronym equals EX. A null person, address or city gives
     * NAO, and a city must have a UF.
     */
    public EnumConstantsMentorSimNao isEstrangeira() {
        Pessoa pessoa = this.pessoa.get();
        if (pessoa != null &&  pessoa.getEndereco() != null &&
                pessoa.getEndereco().getCidade() != null &&
                TMethods.isEquals(pessoa.getEndereco()
                        .getCidade().getUf().getSigla(), EnumConstUF.EX.getValue())) {
            return EnumConstantsMentorSimNao.SIM;
        }
        return EnumConstantsMentorSimNao.NAO;
    }
}
