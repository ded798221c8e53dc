// Stand-in for a vCenter server, used by this project's tests. It is built on the govmomi
// simulator (Debian's golang-github-vmware-govmomi-dev) and serves the simulator's VPX model
// (a datacenter, a cluster of hosts, a standalone host, VMs, a distributed switch with a port
// group) with two datastores, over HTTPS on 127.0.0.1:$VCSIM_PORT (default 8989) at /sdk.
// Login accepts only $VCSIM_USER / $VCSIM_PASSWORD (defaults "user" / "pass"). Its self-signed
// certificate (for 127.0.0.1) is written as PEM to $VCSIM_CERT, for the clients' trust store.
// Each cluster has a child resource pool DC0_C0_RP1 (the simulator's Pool setting), and each
// datacenter a VM folder "replicas", as the sites that the library serves have.
//
// Fills where the simulator falls short of a real server (done on every SOAP request, before
// the simulator handles it, by a wrapper around the simulator's HTTP handler, unless said):
//
//	a. Each datastore's host mounts get mountInfo.path "/vmfs/volumes/<id>" (as ESX reports it;
//	   the simulator leaves it empty) with <id> derived from the datastore's name, and
//	   mountInfo.accessMode "readWrite". The simulator lists only the last host that mounted a
//	   datastore; every host that has the datastore gets its mount.
//	b. Every VirtualDiskFlatVer2BackingInfo gets a uuid (the simulator sets none). As on ESX it
//	   lives in the disk's descriptor file (a "ddb.uuid" line), so it follows the file when the
//	   file is moved or attached to another VM. The descriptor also records the disk's capacity,
//	   as on ESX in an extent line "RW <sectors> VMFS ..." (the simulator's descriptor and -flat
//	   files are empty). Each VM's capability.changeTrackingSupported is set to true, as ESX
//	   reports for the hardware versions the simulator's VMs have.
//	c. QueryChangedDiskAreas (not in the simulator): for change id "*" one extent from
//	   startOffset to the end of the disk; for any other change id the same range but no
//	   changed area. Read from the snapshot's config when a snapshot is given. An unknown
//	   device key gives an InvalidArgument fault.
//	d. ConsolidateVMDisks_Task (not in the simulator): a task that succeeds and leaves
//	   runtime.consolidationNeeded false.
//	e. The distributed switch's uplink port group gets the tag "SYSTEM/DVS.UPLINKPG", as a real
//	   server reports it (the simulator sets none).
//	f. A cluster's configuration (ClusterConfigInfo) carries the DRS settings of its
//	   configurationEx, as a real server reports both (the simulator fills only the latter).
//	g. Each datastore's HostDatastoreBrowser is replaced (Map.Put) by a wrapper whose
//	   SearchDatastore_Task and SearchDatastoreSubFolders_Task act as a real server's: a spec
//	   without matchPattern matches every entry (the simulator matched none); with a
//	   VmDiskFileQuery, -flat.vmdk files (extents, not disks) are left out and, when its details
//	   ask for capacityKb, each VmDiskFileInfo gets the capacity its descriptor records (fill b);
//	   sub-folders are named "[ds] sub/deeper" (the simulator gave "[ds]/sub/deeper").
//	h. A task that fails with a file fault (FileNotFound, FileAlreadyExists, CannotAccessFile,
//	   CannotCreateFile, CannotDeleteFile...) names the file as a datastore path "[ds] dir/f"
//	   (the simulator gave its local path) and gets a readable localizedMessage, such as
//	   "File [ds] dir/f was not found" (the simulator gave the Go type name): done by a registry
//	   handler as the task ends. A SOAP fault with a file fault (MakeDirectory) gets the same
//	   faultstring and file in the response.
//	i. MoveDatastoreFile_Task without a destinationDatacenter moves within the source
//	   datacenter, as a real server does (the simulator refused it).
//	j. CreateVM_Task takes a device change that adds one of the default devices every new VM
//	   gets (same type and key, as a copy of another VM's devices has) as that device, as a real
//	   server does (the simulator refused the spec).
//	k. A cluster's DRS settings carry a default VM behavior (fullyAutomated when the simulator
//	   leaves it empty), as a real server always reports one.
//	l. Each datacenter has a standard network "none" on every host, as the sites that the
//	   replica builders serve have (disconnected replica NICs are bound to it).
//	m. Removing a snapshot deletes only that snapshot's own file: a snapshot layout whose data
//	   key has come to name another file of the VM (the simulator renumbers the VM's file
//	   layout, and then deleted e.g. the base disk's descriptor) is made to name none.
//	n. A disk added from an existing VMDK (no file operation) gets the capacity that its
//	   descriptor records (fill b), as a real server reports the file's size (the simulator
//	   gave 0).
//	o. CreateVM_Task makes the folder of each new disk on another datastore than the VM's own,
//	   as a real server makes a folder for the VM on each datastore that holds its disks (the
//	   simulator makes only the VM's own folder, and the disk then was not found).
//	p. MakeDirectory of a folder that exists answers FileAlreadyExists, as a real server does
//	   (the simulator makes folders like "mkdir -p"): the request is handed on without
//	   createParentDirectories.
//	q. Each datacenter's network property lists each network once (the simulator listed the
//	   distributed port group twice).
package main

import (
	"bytes"
	"crypto/sha1"
	"crypto/tls"
	"encoding/pem"
	"fmt"
	"io/ioutil"
	"log"
	"net/http"
	"net/http/httptest"
	"net/url"
	"os"
	"os/signal"
	"path"
	"reflect"
	"regexp"
	"strconv"
	"strings"
	"sync"
	"syscall"

	"github.com/google/uuid"
	"github.com/vmware/govmomi/object"
	"github.com/vmware/govmomi/simulator"
	"github.com/vmware/govmomi/simulator/esx"
	"github.com/vmware/govmomi/vim25/methods"
	"github.com/vmware/govmomi/vim25/mo"
	"github.com/vmware/govmomi/vim25/soap"
	"github.com/vmware/govmomi/vim25/types"
	"github.com/vmware/govmomi/vim25/xml"
)

func env(name, def string) string {
	if v := os.Getenv(name); v != "" {
		return v
	}
	return def
}

func main() {
	model := simulator.VPX()
	model.Datastore = 2
	model.Pool = 1
	if err := model.Create(); err != nil {
		log.Fatal(err)
	}
	// A standard network "none" on every host, as the sites that the replica builders serve have
	// (VimVmHelper binds disconnected NICs to a network of that name), and a VM folder "replicas".
	for _, e := range simulator.Map.All("Datacenter") {
		dc := e.(*simulator.Datacenter)
		folder := simulator.Map.Get(dc.NetworkFolder).(*simulator.Folder)
		net := &mo.Network{}
		net.Name = "none"
		simulator.Map.PutEntity(folder, simulator.Map.NewEntity(net))
		folder.ChildEntity = append(folder.ChildEntity, net.Self)
		dc.Network = append(dc.Network, net.Self)
		seen := map[types.ManagedObjectReference]bool{} // fill q
		networks := dc.Network[:0]
		for _, n := range dc.Network {
			if !seen[n] {
				seen[n] = true
				networks = append(networks, n)
			}
		}
		dc.Network = networks
		for _, h := range simulator.Map.All("HostSystem") {
			h.(*simulator.HostSystem).Network = append(h.(*simulator.HostSystem).Network, net.Self)
		}
		for _, c := range simulator.Map.All("ClusterComputeResource") {
			c.(*simulator.ClusterComputeResource).Network = append(c.(*simulator.ClusterComputeResource).Network, net.Self)
		}
		for _, c := range simulator.Map.All("ComputeResource") {
			c.(*mo.ComputeResource).Network = append(c.(*mo.ComputeResource).Network, net.Self)
		}
		vmFolder := simulator.Map.Get(dc.VmFolder).(*simulator.Folder)
		replicas := &simulator.Folder{}
		replicas.Name = "replicas"
		replicas.ChildType = vmFolder.ChildType
		simulator.Map.PutEntity(vmFolder, simulator.Map.NewEntity(replicas))
		vmFolder.ChildEntity = append(vmFolder.ChildEntity, replicas.Self)
	}
	defer model.Remove() // removes the datastores' temporary folders

	simulator.Map.AddHandler(messages{}) // fill h

	// A Listen.User other than simulator.DefaultLogin makes Login check user and password.
	model.Service.TLS = new(tls.Config)
	model.Service.Listen = &url.URL{
		Host: "127.0.0.1:" + env("VCSIM_PORT", "8989"),
		User: url.UserPassword(env("VCSIM_USER", "user"), env("VCSIM_PASSWORD", "pass")),
	}
	server := model.Service.NewServer() // not closed at the end: that waits for long polls
	// NewServer has started serving, but no client knows yet (run.sh waits for this log line's
	// port to answer), so swapping in the wrapper here is safe in practice.
	next := server.Config.Handler
	server.Config.Handler = http.HandlerFunc(func(w http.ResponseWriter, r *http.Request) {
		serve(next, w, r)
	})
	if file := os.Getenv("VCSIM_CERT"); file != "" {
		block := &pem.Block{Type: "CERTIFICATE", Bytes: server.Certificate().Raw}
		if err := ioutil.WriteFile(file, pem.EncodeToMemory(block), 0644); err != nil {
			log.Fatal(err)
		}
	}
	log.Printf("serving https://%s/sdk", server.URL.Host)

	stop := make(chan os.Signal, 1)
	signal.Notify(stop, syscall.SIGINT, syscall.SIGTERM)
	<-stop
}

func serve(next http.Handler, w http.ResponseWriter, r *http.Request) {
	if r.Method != http.MethodPost {
		next.ServeHTTP(w, r)
		return
	}
	body, _ := ioutil.ReadAll(r.Body)
	if m := sourceDC.Find(body); m != nil && !bytes.Contains(body, []byte("destinationDatacenter")) {
		dest := bytes.ReplaceAll(m, []byte("sourceDatacenter"), []byte("destinationDatacenter"))
		body = bytes.Replace(body, m, append(append([]byte{}, m...), dest...), 1)
	}
	if bytes.Contains(body, []byte("CreateVM_Task")) {
		body = deviceChange.ReplaceAllFunc(body, dropDefault)
		makeDiskFolders(body) // fill o
	}
	if m := makeDirectoryName.FindSubmatch(body); m != nil { // fill p
		var p object.DatastorePath
		p.FromString(string(m[2]))
		if info, err := os.Stat(localPath(p)); err == nil && info.IsDir() {
			body = parentDirectories.ReplaceAll(body, []byte("${1}false<"))
		}
	}
	r.Body = ioutil.NopCloser(bytes.NewReader(body))
	fill()
	rec := httptest.NewRecorder() // the response is held for fills c, d and h
	next.ServeHTTP(rec, r)
	// For fills c and d the simulator checks the session and _this: it answers MethodNotFound
	// when both are fine.
	if bytes.Contains(rec.Body.Bytes(), []byte("MethodNotFoundFault")) {
		method, err := simulator.UnmarshalBody(types.TypeFunc(), body)
		if err == nil {
			if vm, ok := simulator.Map.Get(method.This).(*simulator.VirtualMachine); ok {
				answered := false
				simulator.Map.WithLock(vm, func() { answered = answer(w, vm, method.Body) })
				if answered {
					return
				}
			}
		}
	}
	for k, v := range rec.Header() {
		w.Header()[k] = v
	}
	w.WriteHeader(rec.Code)
	_, _ = w.Write(soapFileFault.ReplaceAllFunc(rec.Body.Bytes(), func(m []byte) []byte { // fill h
		s := soapFileFault.FindSubmatch(m)
		file := dsPath(string(s[3]))
		return []byte(fmt.Sprintf(`<faultstring>%s</faultstring><detail><%s xmlns="urn:vim25" xsi:type="%s"><file>%s</file>`,
			fileMessage(string(s[2]), file), s[1], s[2], file))
	}))
}

// answer answers the methods of fills c and d, and says whether it did.
func answer(w http.ResponseWriter, vm *simulator.VirtualMachine, body interface{}) bool {
	switch req := body.(type) {
	case *types.QueryChangedDiskAreas:
		info, fault := changedAreas(vm, req)
		if fault != "" {
			reply(w, http.StatusInternalServerError, fmt.Sprintf(faultXML, fault, fault))
		} else {
			reply(w, http.StatusOK, encode("QueryChangedDiskAreasResponse", types.QueryChangedDiskAreasResponse{Returnval: *info}))
		}
		return true
	case *types.ConsolidateVMDisks_Task:
		task := simulator.CreateTask(vm, "consolidateVMDisksTask", func(*simulator.Task) (types.AnyType, types.BaseMethodFault) {
			simulator.Map.Update(vm, []types.PropertyChange{{Name: "runtime.consolidationNeeded", Val: false}})
			return nil, nil
		})
		reply(w, http.StatusOK, encode("ConsolidateVMDisks_TaskResponse", types.ConsolidateVMDisks_TaskResponse{Returnval: task.Run()}))
		return true
	}
	return false
}

// changedAreas answers QueryChangedDiskAreas (fill c); a non-empty string names a bad argument.
func changedAreas(vm *simulator.VirtualMachine, req *types.QueryChangedDiskAreas) (*types.DiskChangeInfo, string) {
	devices := object.VirtualDeviceList(vm.Config.Hardware.Device)
	if req.Snapshot != nil {
		snapshot, ok := simulator.Map.Get(*req.Snapshot).(*simulator.VirtualMachineSnapshot)
		if !ok || snapshot.Vm != vm.Self {
			return nil, "snapshot"
		}
		devices = snapshot.Config.Hardware.Device
	}
	disk, ok := devices.FindByKey(req.DeviceKey).(*types.VirtualDisk)
	if !ok {
		return nil, "deviceKey"
	}
	size := disk.CapacityInBytes
	if size == 0 {
		size = disk.CapacityInKB * 1024
	}
	if req.StartOffset < 0 || req.StartOffset > size {
		return nil, "startOffset"
	}
	info := &types.DiskChangeInfo{StartOffset: req.StartOffset, Length: size - req.StartOffset}
	if req.ChangeId == "*" {
		info.ChangedArea = []types.DiskChangeExtent{{Start: req.StartOffset, Length: info.Length}}
	}
	return info, ""
}

const faultXML = `<soapenv:Fault><faultcode>ServerFaultCode</faultcode><faultstring>A specified parameter was not correct: %s</faultstring>` +
	`<detail><InvalidArgumentFault xmlns="urn:vim25" xsi:type="InvalidArgument"><invalidProperty>%s</invalidProperty></InvalidArgumentFault></detail></soapenv:Fault>`

func reply(w http.ResponseWriter, status int, body string) {
	w.Header().Set("Content-Type", "text/xml; charset=utf-8")
	w.WriteHeader(status)
	fmt.Fprintf(w, `%s<soapenv:Envelope xmlns:soapenc="http://schemas.xmlsoap.org/soap/encoding/" `+
		`xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:xsd="http://www.w3.org/2001/XMLSchema" `+
		`xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"><soapenv:Body>%s</soapenv:Body></soapenv:Envelope>`, xml.Header, body)
}

func encode(name string, v interface{}) string {
	var b bytes.Buffer
	_ = xml.NewEncoder(&b).EncodeElement(v, xml.StartElement{Name: xml.Name{Space: "urn:vim25", Local: name}})
	return b.String()
}

// described holds, for each disk backing whose descriptor fill b has written, the file and size.
var described sync.Map

// fill applies fills a, b, e, f and g to the whole inventory.
func fill() {
	mounts := map[types.ManagedObjectReference][]types.ManagedObjectReference{}
	for _, e := range simulator.Map.All("HostSystem") {
		host := e.(*simulator.HostSystem)
		for _, ds := range host.Datastore {
			mounts[ds] = append(mounts[ds], host.Self)
		}
	}
	for _, e := range simulator.Map.All("Datastore") {
		ds := e.(*simulator.Datastore)
		h := sha1.Sum([]byte(ds.Name))
		id := fmt.Sprintf("%x-%x-%x-%x", h[0:4], h[4:8], h[8:10], h[10:16])
		simulator.Map.WithLock(ds, func() {
			for _, host := range mounts[ds.Self] {
				if !mounted(ds.Host, host) {
					ds.Host = append(ds.Host, types.DatastoreHostMount{Key: host, MountInfo: types.HostMountInfo{
						Mounted: types.NewBool(true), Accessible: types.NewBool(true)}})
				}
			}
			for i := range ds.Host {
				ds.Host[i].MountInfo.Path = "/vmfs/volumes/" + id
				ds.Host[i].MountInfo.AccessMode = string(types.HostMountModeReadWrite)
			}
		})
		if b, ok := simulator.Map.Get(ds.Browser).(*simulator.HostDatastoreBrowser); ok {
			simulator.Map.Put(&browser{*b}) // fill g
		}
	}
	for _, e := range simulator.Map.All("DistributedVirtualPortgroup") {
		pg := e.(*simulator.DistributedVirtualPortgroup)
		if strings.Contains(pg.Name, "-DVUplinks") && len(pg.Tag) == 0 {
			simulator.Map.WithLock(pg, func() {
				pg.Tag = []types.Tag{{Key: "SYSTEM/DVS.UPLINKPG"}}
			})
		}
	}
	for _, e := range simulator.Map.All("ClusterComputeResource") {
		c := e.(*simulator.ClusterComputeResource)
		simulator.Map.WithLock(c, func() {
			c.Configuration.DrsConfig = c.ConfigurationEx.(*types.ClusterConfigInfoEx).DrsConfig
			if c.Configuration.DrsConfig.DefaultVmBehavior == "" {
				c.Configuration.DrsConfig.DefaultVmBehavior = types.DrsBehaviorFullyAutomated
				c.ConfigurationEx.(*types.ClusterConfigInfoEx).DrsConfig.DefaultVmBehavior = types.DrsBehaviorFullyAutomated
			}
		})
	}
	for _, e := range simulator.Map.All("VirtualMachine") {
		vm := e.(*simulator.VirtualMachine)
		simulator.Map.WithLock(vm, func() {
			if vm.Config == nil {
				return
			}
			vm.Capability.ChangeTrackingSupported = types.NewBool(true)
			files := map[int32]string{}
			for _, f := range vm.LayoutEx.File {
				files[f.Key] = f.Name
			}
			for i, s := range vm.LayoutEx.Snapshot {
				if !strings.HasSuffix(files[s.DataKey], ".vmsn") {
					vm.LayoutEx.Snapshot[i].DataKey = -2 // fill m: names no file
				}
			}
			for _, d := range vm.Config.Hardware.Device {
				disk, _ := d.(*types.VirtualDisk)
				if disk == nil {
					continue
				}
				b, _ := disk.Backing.(*types.VirtualDiskFlatVer2BackingInfo)
				if b == nil {
					continue
				}
				kb := disk.CapacityInBytes / 1024
				if kb == 0 {
					kb = disk.CapacityInKB
				}
				if kb == 0 { // fill n
					var p object.DatastorePath
					p.FromString(b.FileName)
					kb = capacityKB(p)
					disk.CapacityInKB, disk.CapacityInBytes = kb, kb*1024
				}
				key := fmt.Sprint(b.FileName, " ", kb)
				if old, _ := described.Load(b); old != key {
					described.Store(b, key)
					if id := describe(b.FileName, b.Uuid, kb); b.Uuid == "" {
						b.Uuid = id
					}
				}
			}
		})
	}
}

func mounted(mounts []types.DatastoreHostMount, host types.ManagedObjectReference) bool {
	for _, m := range mounts {
		if m.Key == host {
			return true
		}
	}
	return false
}

// makeDirectoryName finds a MakeDirectory's folder, parentDirectories its createParentDirectories
// (fill p).
var makeDirectoryName = regexp.MustCompile(`(?s)MakeDirectory.*?<(\w+:)?name>([^<]*)<`)
var parentDirectories = regexp.MustCompile(`(createParentDirectories>)true<`)

// sourceDC finds a MoveDatastoreFile_Task's source datacenter (fill i).
var sourceDC = regexp.MustCompile(`<(\w+:)?sourceDatacenter[^>]*>[^<]*</(\w+:)?sourceDatacenter>`)

var uuidLine = regexp.MustCompile(`ddb\.uuid = "([^"]+)"`)

var extentLine = regexp.MustCompile(`(?m)^RW (\d+) .*\n`)

// describe makes a disk's descriptor file record the disk's uuid and, when kb > 0, its size (fill
// b), and gives the uuid: the one the file records, else id, else the one that the simulator's
// QueryVirtualDiskUuid gives for the file (it derives it from the file's path).
func describe(name, id string, kb int64) string {
	var p object.DatastorePath
	p.FromString(name)
	file := localPath(p)
	content, err := ioutil.ReadFile(file)
	if err != nil {
		if id == "" {
			id = uuid.New().String()
		}
		return id
	}
	text := string(content)
	if m := uuidLine.FindStringSubmatch(text); m != nil {
		id = m[1]
	} else {
		if id == "" {
			id = uuid.NewSHA1(uuid.NameSpaceOID, []byte(file)).String()
		}
		text += fmt.Sprintf("ddb.uuid = %q\n", id)
	}
	if kb > 0 {
		text = extentLine.ReplaceAllString(text, "") +
			fmt.Sprintf("RW %d VMFS %q\n", kb*2, strings.TrimSuffix(path.Base(file), ".vmdk")+"-flat.vmdk")
	}
	if text != string(content) {
		_ = ioutil.WriteFile(file, []byte(text), 0600)
	}
	return id
}

// localPath gives the local file of a datastore path.
func localPath(p object.DatastorePath) string {
	for _, e := range simulator.Map.All("Datastore") {
		if ds := e.(*simulator.Datastore); ds.Name == p.Datastore {
			return path.Join(ds.Info.GetDatastoreInfo().Url, p.Path)
		}
	}
	return ""
}

// dsPath gives the datastore path "[ds] dir/f" of a local file in a datastore's folder.
func dsPath(file string) string {
	for _, e := range simulator.Map.All("Datastore") {
		ds := e.(*simulator.Datastore)
		if url := ds.Info.GetDatastoreInfo().Url; file == url || strings.HasPrefix(file, url+"/") {
			p := object.DatastorePath{Datastore: ds.Name, Path: strings.TrimPrefix(file[len(url):], "/")}
			return p.String()
		}
	}
	return file
}

// browser is a datastore's HostDatastoreBrowser with fill g.
type browser struct{ simulator.HostDatastoreBrowser }

func (b *browser) SearchDatastoreTask(req *types.SearchDatastore_Task) soap.HasFault {
	req.SearchSpec = searchAll(req.SearchSpec)
	res := b.HostDatastoreBrowser.SearchDatastoreTask(req)
	searched(res.(*methods.SearchDatastore_TaskBody).Res.Returnval, req.SearchSpec)
	return res
}

func (b *browser) SearchDatastoreSubFoldersTask(req *types.SearchDatastoreSubFolders_Task) soap.HasFault {
	req.SearchSpec = searchAll(req.SearchSpec)
	res := b.HostDatastoreBrowser.SearchDatastoreSubFoldersTask(req)
	searched(res.(*methods.SearchDatastoreSubFolders_TaskBody).Res.Returnval, req.SearchSpec)
	return res
}

// searchAll makes a spec without matchPattern match every entry.
func searchAll(spec *types.HostDatastoreBrowserSearchSpec) *types.HostDatastoreBrowserSearchSpec {
	if spec == nil {
		spec = new(types.HostDatastoreBrowserSearchSpec)
	}
	if len(spec.MatchPattern) == 0 {
		spec.MatchPattern = []string{"*"}
	}
	return spec
}

// searched corrects the result of a finished search task: folder paths, extents, capacityKb.
func searched(ref types.ManagedObjectReference, spec *types.HostDatastoreBrowserSearchSpec) {
	task := simulator.Map.Get(ref).(*simulator.Task)
	var results []types.HostDatastoreBrowserSearchResults
	switch r := task.Info.Result.(type) {
	case types.HostDatastoreBrowserSearchResults:
		results = []types.HostDatastoreBrowserSearchResults{r}
	case types.ArrayOfHostDatastoreBrowserSearchResults:
		results = r.HostDatastoreBrowserSearchResults
	default:
		return // failed
	}
	var disks *types.VmDiskFileQuery
	for _, q := range spec.Query {
		if d, ok := q.(*types.VmDiskFileQuery); ok {
			disks = d
		}
	}
	for i := range results {
		r := &results[i]
		var p object.DatastorePath
		p.FromString(r.FolderPath)
		p.Path = strings.TrimPrefix(p.Path, "/")
		r.FolderPath = p.String()
		var files []types.BaseFileInfo
		for _, f := range r.File {
			name := f.GetFileInfo().Path
			if disks != nil && strings.HasSuffix(name, "-flat.vmdk") {
				continue
			}
			if d, ok := f.(*types.VmDiskFileInfo); ok && disks != nil && disks.Details != nil && disks.Details.CapacityKb {
				d.CapacityKb = capacityKB(object.DatastorePath{Datastore: p.Datastore, Path: path.Join(p.Path, name)})
			}
			files = append(files, f)
		}
		r.File = files
	}
	var result types.AnyType = types.ArrayOfHostDatastoreBrowserSearchResults{HostDatastoreBrowserSearchResults: results}
	if _, ok := task.Info.Result.(types.HostDatastoreBrowserSearchResults); ok {
		result = results[0]
	}
	simulator.Map.Update(task, []types.PropertyChange{{Name: "info.result", Val: result}})
}

// capacityKB reads a disk's capacity from the extent lines of its descriptor file (fill b).
func capacityKB(p object.DatastorePath) int64 {
	content, _ := ioutil.ReadFile(localPath(p))
	var sectors int64
	for _, m := range extentLine.FindAllStringSubmatch(string(content), -1) {
		n, _ := strconv.ParseInt(m[1], 10, 64)
		sectors += n
	}
	return sectors / 2
}

// messages is a registry handler that rewrites a file fault as its task fails (fill h).
type messages struct{}

func (messages) Reference() types.ManagedObjectReference {
	return types.ManagedObjectReference{Type: "FillHandler", Value: "messages"}
}
func (messages) PutObject(mo.Reference)                    {}
func (messages) RemoveObject(types.ManagedObjectReference) {}
func (messages) UpdateObject(o mo.Reference, changes []types.PropertyChange) {
	task, _ := o.(*mo.Task)
	for i, c := range changes {
		e, _ := c.Val.(types.LocalizedMethodFault)
		f, isFile := e.Fault.(types.BaseFileFault)
		if task == nil || c.Name != "info.error" || !isFile {
			continue
		}
		file := &f.GetFileFault().File
		*file = dsPath(*file)
		if entity := task.Info.Entity; entity != nil && entity.Type == "Datastore" && !strings.HasPrefix(*file, "[") && !path.IsAbs(*file) {
			*file = (&object.DatastorePath{Datastore: task.Info.EntityName, Path: *file}).String() // a search's folder
		}
		e.LocalizedMessage = fileMessage(strings.TrimPrefix(fmt.Sprintf("%T", e.Fault), "*types."), *file)
		changes[i].Val = e
		task.Info.Error = &e
	}
}

// soapFileFault matches the start of a SOAP fault with a file fault, as the simulator writes it.
var soapFileFault = regexp.MustCompile(`<faultstring>[^<]*</faultstring><detail><(\w+) xmlns="urn:vim25" xsi:type="(\w+)"><file>([^<]*)</file>`)

// fileMessage gives a file fault's message, as a real server words it.
func fileMessage(kind, file string) string {
	format, ok := map[string]string{
		"FileNotFound":      "File %s was not found",
		"FileAlreadyExists": "Cannot complete the operation because the file or folder %s already exists",
		"CannotAccessFile":  "Unable to access file %s",
		"CannotCreateFile":  "Cannot create file %s",
		"CannotDeleteFile":  "Cannot delete file %s",
		"FileLocked":        "Unable to access file %s since it is locked",
	}[kind]
	if !ok {
		format = "Error caused by file %s"
	}
	return fmt.Sprintf(format, file)
}

var deviceChange = regexp.MustCompile(`(?s)<(\w+:)?deviceChange>.*?</(\w+:)?deviceChange>`)
var deviceTypeKey = regexp.MustCompile(`(?s)<(\w+:)?device [^>]*type="(\w+:)?(\w+)"[^>]*>\s*<(\w+:)?key>(-?\d+)<`)

var fileName = regexp.MustCompile(`<(\w+:)?fileName>([^<]*)<`)
var vmDatastore = regexp.MustCompile(`<(\w+:)?vmPathName>\[([^\]]*)\]`)

// makeDiskFolders makes the folder of each new disk of a CreateVM_Task body that lies on another
// datastore than the VM's own (fill o).
func makeDiskFolders(body []byte) {
	own := vmDatastore.FindSubmatch(body)
	for _, change := range deviceChange.FindAll(body, -1) {
		var p object.DatastorePath
		if m := fileName.FindSubmatch(change); m != nil && bytes.Contains(change, []byte("fileOperation>create<")) &&
			p.FromString(string(m[2])) && (own == nil || p.Datastore != string(own[2])) {
			_ = os.MkdirAll(path.Dir(localPath(p)), 0700)
		}
	}
}

// dropDefault drops a CreateVM_Task device change that adds one of the default devices every
// new VM gets (same type and key), as a real server takes it as that device.
func dropDefault(change []byte) []byte {
	m := deviceTypeKey.FindSubmatch(change)
	if m == nil {
		return change
	}
	for _, d := range esx.VirtualDevice {
		if reflect.TypeOf(d).Elem().Name() == string(m[3]) && fmt.Sprint(d.GetVirtualDevice().Key) == string(m[5]) {
			return nil
		}
	}
	return change
}
