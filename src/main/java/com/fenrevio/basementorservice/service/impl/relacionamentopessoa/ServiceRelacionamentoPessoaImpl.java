/*
 * Spring service for person relationship records that prepares each record before it is saved and
 * sends an email after it is saved. Its other methods build new, unsaved child objects as DTOs
 * from the given ids, for the client to fill in. Before a save, every child collection is pointed
 * back at its parent, a protocol number is assigned if none is set, and solution data is filled in
 * when the record is marked solved. After the save, CompRelacionamentoPessoa gets the saved entity
 * along with the relationship options of its company. The remaining methods return formatted
 * person text and compute the expected finish date from a priority.
 */
package com.fenrevio.basementorservice.service.impl.relacionamentopessoa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ClassificacaoMarketing;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemInfAdicionalItemRelPes;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoasInteressadasRelPessoa;
import com.fenrevio.basementor.model.vo.PrioridadeMarketing;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmail;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaGC;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaLog;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoRelacionamentoPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.classificacaomarketing.ServiceClassificacaoMarketingImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.opcoesrelacionamento.ServiceOpcoesRelacionamentoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;
import com.fenrevio.touchvomodel.vo.iteminfadicionalitemrelpes.web.DTOItemInfAdicionalItemRelPes;
import com.fenrevio.touchvomodel.vo.relacionamentopessoa.web.DTORelacionamentoPessoa;
import com.fenrevio.touchvomodel.vo.relacionamentopessoaagemail.web.DTORelacionamentoPessoaAgEmail;
import com.fenrevio.touchvomodel.vo.relacionamentopessoagc.web.DTORelacionamentoPessoaGC;
import com.fenrevio.touchvomodel.vo.relacionamentopessoalog.web.DTORelacionamentoPessoaLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceRelacionamentoPessoaImpl extends
        ServiceGenericEntityImpl<RelacionamentoPessoa, Long, DaoRelacionamentoPessoaImpl> {

    @Autowired
    private ServicePessoaImpl servicePessoa;
    @Autowired
    private ServiceUsuarioImpl serviceUsuario;
    @Autowired
    private ServiceGradeCorImpl serviceGradeCor;
    @Autowired
    private ServiceClassificacaoMarketingImpl serviceClassificacaoMarketing;
    @Autowired
    private ServicePrioridadeMarketingImpl servicePrioridadeMarketing;
    @Autowired
    private ServiceOpcoesRelacionamentoImpl serviceOpcoesRelacionamento;

    @Autowired
    public ServiceRelacionamentoPessoaImpl(DaoRelacionamentoPessoaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Points every child in each non-null collection back at vo, so children that arrive without a
     * parent reference have one at save time. Null collections are skipped, and an empty
     * collection leaves nothing to change.
     */
    @Override
    public RelacionamentoPessoa beforeSaveEntity(RelacionamentoPessoa vo) {
        if (isNotNull(vo.getAgendamentos())) {
            vo.getAgendamentos().forEach(i -> i.setRelacionamentoPessoa(vo));
        }
        if (isNotNull(vo.getEmailsEnviados())) {
            vo.getEmailsEnviados().forEach(i -> i.setRelacionamentoPessoa(vo));
        }
        if (isNotNull(vo.getItensInfAdicional())) {
            vo.getItensInfAdicional().forEach(i -> i.setRelacionamentoPessoa(vo));
        }
        if (isNotNull(vo.getProdutos())) {
            vo.getProdutos().forEach(i -> i.setRelacionamentoPessoa(vo));
        }
        if (isNotNull(vo.getItensNotaPropria())) {
            vo.getItensNotaPropria().forEach(i -> i.setRelacionamentoPessoa(vo));
        }
        if (isNotNull(vo.getItensNotaTerceiros())) {
            vo.getItensNotaTerceiros().forEach(i -> i.setRelacionamentoPessoa(vo));
        }
        if (isNotNull(vo.getPessoasInteressadas())) {
            vo.getPessoasInteressadas().forEach(i -> i.setRelacionamentoPessoa(vo));
        }
        // A null, zero or negative protocol gets a new number from the DAO. A positive number is
        // kept, so saving again does not renumber the record.
        if (isNull(vo.getNrProtocolo()) || vo.getNrProtocolo() <= 0) {
            vo.setNrProtocolo(findNrProtocolo());
        }
        // Only for solved records: a missing solution user defaults to the record's own user, and
        // a missing solution date defaults to now. Values that are already set are kept.
        if (isAffimative(vo.getSolucionado())) {
            if (isNull(vo.getUsuarioSolucao())) {
                vo.setUsuarioSolucao(vo.getUsuario());
            }
            if (isNull(vo.getDataSolucao())){
                vo.setDataSolucao(new Date());
            }
        }
        return vo;
    }

    /**
     * Runs after the save, so the email is built from the saved entity. The company's relationship
     * options are looked up on each call.
     */
    @Override
    public RelacionamentoPessoa afterSaveEntity(RelacionamentoPessoa entity) {
        /*Gerar e-mail*/
        new CompRelacionamentoPessoa(this).sendEmail(entity, serviceOpcoesRelacionamento.get(entity.getEmpresa()));
        return entity;
    }

    /**
     * The number comes from the DAO query in a read-only transaction.
     */
    @Transactional(readOnly = true)
    public Long findNrProtocolo() {
        return getGenericDao().findNrProtocolo();
    }

    /**
     * Loads the people for the given ids and wraps each one as an interested-person entry before
     * converting. If no people are found, an empty list is converted.
     */
    public List<DTORelacionamentoPessoa.DTOPessoasInteressadasRelPessoa> relacionarPessoasInteressadas(Long[] identificadores) {
        List<PessoasInteressadasRelPessoa> result = new ArrayList<>();

        List<Pessoa> pessoas = servicePessoa.gets(identificadores);
        if (isWithData(pessoas)) {
            for (Pessoa p : pessoas) {
                result.add(new PessoasInteressadasRelPessoa(p));
            }
        }

        return buildToDTOGeneric(result, DTORelacionamentoPessoa.DTOPessoasInteressadasRelPessoa.class);
    }

    /**
     * Builds "name, city - state code" and prefers the trade name, falling back to the plain name
     * when the trade name has no text. For example, trade name "Loja A" in Curitiba, PR gives
     * "Loja A, Curitiba - PR". It throws if the person id does not exist, and it reads the
     * address, city and state with no null checks.
     */
    public String carregarInformacoesPessoaCrm(Long idPessoa) throws ExceptionObjNotFound {
        Pessoa pessoa = servicePessoa.getOrThrow(idPessoa);
        String empresa = "";
        if (isStrWithData(pessoa.getNomeFantasia())) {
            empresa = ToolBaseMethodsVO.toString("{0}, {1} - {2}",
                    new Object[]{
                            pessoa.getNomeFantasia(),
                            pessoa.getEndereco().getCidade().getDescricao(),
                            pessoa.getEndereco().getCidade().getUf().getSigla()
                    });
        } else {
            empresa = ToolBaseMethodsVO.toString("{0}, {1} - {2}",
                    new Object[]{
                            pessoa.getNome(),
                            pessoa.getEndereco().getCidade().getDescricao(),
                            pessoa.getEndereco().getCidade().getUf().getSigla()
                    });
        }
        return empresa;
    }

    /**
     * Returns an unsaved log entry scheduled for now, not finished and with zero time spent.
     * usuario is set as the entry's user, while idUsuario is loaded as the scheduled user and
     * throws if it is not found.
     */
    public DTORelacionamentoPessoaLog criarRelacionamento(Usuario usuario, Long idUsuario) throws ExceptionObjNotFound {
        RelacionamentoPessoaLog vo = new RelacionamentoPessoaLog();
        vo.setDataAgendamento(new Date());
        vo.setFinalizado(EnumConstantsMentorSimNao.NAO.getEnumId());
        vo.setUsuario(usuario);
        vo.setUsuarioAgendamento(serviceUsuario.getOrThrow(idUsuario));
        vo.setTempoDispendiado(0.0);
        vo.setDataInclusao(new Date());
        return buildToDTOGeneric(vo, DTORelacionamentoPessoaLog.class);
    }

    /**
     * Makes one product line with quantity 1.0 for each loaded grade color. Colors whose product
     * is not active are dropped, so the result can be shorter than the id array.
     */
    public List<DTORelacionamentoPessoaGC> criarProdutosAt(Long[] identificadores) {
        List<RelacionamentoPessoaGC> result = new ArrayList<>();

        List<GradeCor> grades = serviceGradeCor.gets(identificadores);
        if (isWithData(grades)) {


            for (GradeCor gc : grades) {

                if (!isAffimative(gc.getProdutoGrade().getProduto().getAtivo())) {
                    continue;
                }

                RelacionamentoPessoaGC vo = new RelacionamentoPessoaGC();
                vo.setGradeCor(gc);
                vo.setQuantidade(1.0);
                result.add(vo);
            }

        }

        return buildToDTOGeneric(result, DTORelacionamentoPessoaGC.class);
    }

    /**
     * Returns one DTO per item of the classification's technical sheet model and copies each
     * item's required flag. It returns null when the classification has no model and an empty list
     * when the model has no items. It throws if the classification id does not exist.
     */
    public List<DTOItemInfAdicionalItemRelPes> criarDadosTecnicosCrm(Long idClassificacaoMarketing) throws ExceptionObjNotFound {
        List<DTOItemInfAdicionalItemRelPes> result = new ArrayList<>();
        /*
         * VINCULAR MODELOS TECNICORELACIONADA A CLASSIFICACAO DE PESSOA
         * */
        ClassificacaoMarketing classificacaoMkt = serviceClassificacaoMarketing.getOrThrow(idClassificacaoMarketing);

        if (isNotNull(classificacaoMkt.getModeloFichaTecnica())) {
            for (ItemModeloFichaTecnica item : classificacaoMkt.getModeloFichaTecnica().getItensModeloFichaTecnica()) {
                ItemInfAdicionalItemRelPes vo = new ItemInfAdicionalItemRelPes();
                vo.setItensModeloFichaTecnica(item);
                vo.setValorObrigatorio(item.getCampoObrigatorio());
                result.add(buildToDTOGeneric(vo, DTOItemInfAdicionalItemRelPes.class));
            }
            return result;
        }
        return null;
    }

    /**
     * The schedule starts active, and its send cycle number is set to the id of the NAO constant.
     */
    public DTORelacionamentoPessoaAgEmail criarAgendamentoEmail() {
        RelacionamentoPessoaAgEmail vo = new RelacionamentoPessoaAgEmail();
        vo.setAtivo(EnumConstStatusObjeto.ATIVO.getEnumId());
        vo.setNumeroCicloEnvio(EnumConstantsMentorSimNao.NAO.getEnumId());
        return buildToDTOGeneric(vo, DTORelacionamentoPessoaAgEmail.class);
    }

    /**
     * dataRelacionamento is epoch milliseconds. The method returns null when either argument is
     * null, or when the priority's hour estimate is null, zero or negative. Otherwise it passes
     * the date, the HOUR_OF_DAY field and the hour estimate to ToolDate.nextDays. A missing
     * priority id throws.
     */
    public Date getDataPrevistaFinalizacao(Long dataRelacionamento, Long idPrioridade) throws ExceptionObjNotFound {
        if (isNull(dataRelacionamento) || isNull(idPrioridade)) {
            return null;
        }
        PrioridadeMarketing prioridade = servicePrioridadeMarketing.getOrThrow(idPrioridade);
        if (isNotNull(prioridade.getPrevisaoHoras()) && prioridade.getPrevisaoHoras() > 0) {
            return ToolDate.nextDays(new Date(dataRelacionamento), Calendar.HOUR_OF_DAY, prioridade.getPrevisaoHoras());
        } else {
            return null;
        }
    }
}
